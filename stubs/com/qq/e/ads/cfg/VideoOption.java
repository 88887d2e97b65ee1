// Stand-in for Tencent's GDT ad SDK, with no ad server behind it.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
