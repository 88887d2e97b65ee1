// Stand-in for Tencent's GDT ad SDK, with no ad server behind it.
// The banner is a placeholder whose tap closes it, as the real banner's close button does.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        Log.i("GDT", "UnifiedBannerView " + posId);
        TextView ad = new TextView(activity);
        ad.setText("横幅广告  ✕");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1976D2);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onADClosed());
        addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setRefresh(int seconds) {
        Log.i("GDT", "UnifiedBannerView.setRefresh " + seconds);
    }

    public void loadAD() {
        Log.i("GDT", "UnifiedBannerView.loadAD");
        new Handler(Looper.getMainLooper()).post(listener::onADReceive);
    }

    public void destroy() {
        Log.i("GDT", "UnifiedBannerView.destroy");
    }
}
