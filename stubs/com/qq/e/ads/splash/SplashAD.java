// Stand-in for Tencent's GDT ad SDK, with no ad server behind it.
// Every fetch shows a placeholder ad for DISPLAY_MILLIS, ticking each second, then dismisses it;
// a test may set noAD to have the next fetch answered with no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    public static final long DISPLAY_MILLIS = 3000;
    public static boolean noAD;
    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
        Log.i("GDT", "SplashAD " + posId);
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Log.i("GDT", "SplashAD.fetchAndShowIn");
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (noAD) {
                noAD = false;
                listener.onNoAD(new AdError(5004, "没有广告"));
                return;
            }
            TextView ad = new TextView(activity);
            ad.setText("开屏广告");
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(0xFFFFC107);
            ad.setGravity(Gravity.CENTER);
            container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            listener.onADPresent();
            listener.onADExposure();
            for (long left = DISPLAY_MILLIS; left > 0; left -= 1000) {
                final long millisUntilFinished = left;
                handler.postDelayed(() -> listener.onADTick(millisUntilFinished), DISPLAY_MILLIS - left);
            }
            handler.postDelayed(listener::onADDismissed, DISPLAY_MILLIS);
        });
    }
}
