// Stand-in for Tencent's GDT ad SDK, with no ad server behind it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;

/**
 * Each load posts onADReceive and each show posts onADOpened then onADExposure on the main looper;
 * no other callback fires.
 */
public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
        Log.i("GDT", "UnifiedInterstitialAD " + posId);
    }

    public void setVideoOption(VideoOption videoOption) {
        Log.i("GDT", "UnifiedInterstitialAD.setVideoOption");
    }

    public void loadAD() {
        Log.i("GDT", "UnifiedInterstitialAD.loadAD");
        handler.post(listener::onADReceive);
    }

    public void show() {
        Log.i("GDT", "UnifiedInterstitialAD.show");
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void destroy() {
        Log.i("GDT", "UnifiedInterstitialAD.destroy");
    }
}
