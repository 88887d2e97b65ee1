/*
 * Full-screen splash-ad screen shown before the main game. onCreate fetches an ad into the frame
 * layout, and the listener decides when to leave. A dismissed ad opens MainActivity at once. A
 * failed fetch waits until at least minSplashTimeWhenNoAD has passed since the fetch began. Back
 * and home key presses are swallowed, so the user cannot skip the screen by key.
 */
package com.torraria.yichanruanzhu.baibao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplanchAdActivity extends Activity {

    private static final String TAG = "SplanchAdActivity";
    private SplashAD splashAD;
    private FrameLayout frameLayout;
    /**
     * Checked before the delayed jump after a failed fetch; when false, that path only finishes
     * the activity.
     */
    private boolean needStartMainActivity = true;

    private SplashADListener splashADListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            Log.w(TAG, "onADDismissed: 广告关闭");
            startMainActivity();
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.w(TAG, "onNoAD: 开屏广告出现错误" + adError.getErrorMsg());
            // Example: a failure reported 1200 ms after the fetch gives a 3800 ms wait, and any
            // failure after more than 5000 ms gives no wait. fetchSplashADTime must be set before
            // the fetch, as fetchSplashAD does.
            long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
            long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//为防止加载广告失败后立刻跳离开屏可能产生的闪屏问题，开屏最小时长（从拉广告开始算起）
            // Posted on the main-looper handler, so the activity switch runs on the UI thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (needStartMainActivity) {
                        startActivity(new Intent(SplanchAdActivity.this, MainActivity.class));
                    }
                    finish();
                }
            }, shouldDelayMills);

        }

        @Override
        public void onADPresent() {
            Log.w(TAG, "onADPresent: 广告展示成功2");

        }

        @Override
        public void onADClicked() {
            Log.w(TAG, "onADClicked: 广告被点击了");

        }

        @Override
        public void onADTick(long l) {
            Log.w(TAG, "onADTick: 倒计时回调" + l);

        }

        @Override
        public void onADExposure() {
            Log.w(TAG, "onADExposure: 广告曝光时间");

        }

        @Override
        public void onADLoaded(long l) {
            Log.w(TAG, "onADLoaded: 广告展示成功");

        }
    };
    /**
     * Minimum time in milliseconds, counted from the fetch start, that this screen stays up when
     * no ad arrives.
     */
    private int minSplashTimeWhenNoAD = 5000;
    private long fetchSplashADTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad);
        frameLayout = findViewById(R.id.splash_ad);
        fetchSplashAD();
    }

    private void fetchSplashAD() {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(this, Params.GDT_SPLASH_ID, splashADListener, 0);
        splashAD.fetchAndShowIn(frameLayout);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        // Views are cleared after finish(), which detaches the ad view from the frame of the
        // finishing activity.
        frameLayout.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击手机上的返回键或 Home 键
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key. All other keys return false without reaching the
            // superclass.
            return true;
        }
        return false;
    }
}
