// Stand-in for Tencent's GDT ad SDK, with no ad server behind it.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
        Log.i("GDT", "init " + appId);
    }
}
