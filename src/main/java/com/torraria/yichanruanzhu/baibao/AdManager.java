/*
 * Keeps one shared set of banner, interstitial and reward video ad objects for the game screen.
 * initAD builds all three for an activity. initActivity must also be called, because the reward
 * callbacks reload and show toasts through that stored activity. The show methods only request
 * ads. Each ad reaches the screen later, from its listener, once the SDK reports it loaded, and
 * the banner is added as a child of the Egret game view. Two flags record whether a banner is
 * attached and whether a requested interstitial is still waiting to be shown.
 */
package com.torraria.yichanruanzhu.baibao;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lyn.matchstickmen3.EgretManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way in, so every
     * caller shares the same ad objects and flags.
     */
    private static AdManager adManager = new AdManager();
    private UnifiedBannerView bannerView;
    private UnifiedInterstitialAD interstitialAD;
    private RewardVideoAD rewardVideoAD;
    private Activity activity;
    /**
     * True from a showInteractionAd call until the interstitial is shown, fails to load or is
     * closed, so one request leads to at most one show.
     */
    private boolean loadAndShowing = false;
    /**
     * True while the banner is attached to the game view; showBanner starts no new load while it
     * is set.
     */
    private boolean isBannerShow=false;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return adManager;
    }

    /**
     * The reward video listener uses this activity to reload and to show error toasts, so it must
     * be set before a reward video can finish or fail.
     */
    public void initActivity(Activity activity) {
        this.activity=activity;
    }

    /**
     * Banner and interstitial are only created here, not loaded, while the first reward video
     * starts loading at once so it can be ready before showRewardVideoAD is called.
     */
    public void initAD(Activity context) {
        bannerView = new UnifiedBannerView(context, "YOUR_BANNER_POS_ID", unifiedBannerADListener);
        interstitialAD = new UnifiedInterstitialAD(context, "YOUR_INTERSTITIAL_POS_ID", unifiedInterstitialADListener);
        loadRewardVideoAD(context);
    }

    public void showBanner() {//显示横幅广告
        if (bannerView != null && !isBannerShow) {
            // A refresh value of 0 is set before each load; the banner appears on screen only
            // later, in onADReceive.
            bannerView.setRefresh(0);
            bannerView.loadAD();
        }
    }

    public void hideBanner() {//隐藏横幅广告
        if (bannerView != null) {
            // Removing a view that is not attached does nothing, so hiding twice, or before any ad
            // arrived, is harmless.
            EgretManager.getInstance().getGameView().removeView(bannerView);
            isBannerShow=false;
        }
    }

    private UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {
            Log.w(TAG, "onNoAD: Banner广告错误 " + adError.getErrorMsg() + ">>>>" + adError.getErrorCode());
            // Clearing the flag lets the next showBanner call try again.
            isBannerShow=false;

        }

        @Override
        public void onADReceive() {
            if (bannerView != null) {
                isBannerShow=true;
                // The banner is detached first because addView fails on a view that already has a
                // parent.
                EgretManager.getInstance().getGameView().removeView(bannerView);
                // The banner is one sixth of the game view height, with width 6.4 times the
                // height; for a view 1080 px tall that gives a height of 180 and a width of
                // round(6.4 × 180) = 1152.
                int height = EgretManager.getInstance().getGameView().getHeight()/6;
                int width = Math.round(6.4f * height);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                EgretManager.getInstance().getGameView().addView(bannerView, layoutParams);
            }
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClosed() {
            // Closing detaches the banner and clears the flag, so a later showBanner loads a fresh
            // one.
            hideBanner();
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADOpenOverlay() {
        }

        @Override
        public void onADCloseOverlay() {
        }
    };


    private void loadRewardVideoAD(Activity context) {
        // Each call builds a new RewardVideoAD in place of the old one, so every play starts from
        // a fresh load.
        rewardVideoAD = new RewardVideoAD(context, "YOUR_REWARD_VIDEO_POS_ID", rewardVideoADListener);
        rewardVideoAD.loadAD();//加载激励视频
    }

    public void showRewardVideoAD(Activity context) {//显示激励视频
        // Shows whatever object was last created; nothing here checks that its load has finished.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD(context);
        }
    }

    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADShow() {
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onReward(Map<String, Object> map) {
            // The only signal sent back to the game that the reward was earned.
            EgretManager.getInstance().callToEgret("EgretToSDK", "ok", null);
        }

        @Override
        public void onADClick() {
        }

        @Override
        public void onVideoComplete() {
            // Both completion and close start a new load, and the RewardVideoAD from whichever
            // callback runs last is the one kept.
            loadRewardVideoAD(activity);
        }

        @Override
        public void onADClose() {
            loadRewardVideoAD(activity);
        }

        @Override
        public void onError(AdError adError) {
            Log.w(TAG, "onError: 激励视频播放出错了" + adError.getErrorMsg() + ">>>>>" + adError.getErrorCode());
            // The toast relies on the activity passed to initActivity, and the reload that follows
            // keeps an ad coming for the next attempt.
            Toast.makeText(activity, "广告出现异常，请稍后再试~", Toast.LENGTH_SHORT).show();
            loadRewardVideoAD(activity);
        }
    };

    public void showInteractionAd() {//显示插屏广告
        if (interstitialAD != null) {
            // A default VideoOption is set before every load.
            interstitialAD.setVideoOption(new VideoOption.Builder().build());
            // Nothing is shown here. The listener calls show once, when the ad is received or its
            // video is cached, whichever comes first.
            interstitialAD.loadAD();
            loadAndShowing = true;
        }
    }

    private UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            if (loadAndShowing) {
                loadAndShowing = false;
                interstitialAD.show();
            }
        }

        @Override
        public void onVideoCached() {
            if (interstitialAD != null && loadAndShowing) {
                loadAndShowing = false;
                interstitialAD.show();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // A failed load clears the pending request, so the next showInteractionAd starts from
            // a clean state.
            loadAndShowing = false;
            Log.w(TAG, "onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
            // Closing also clears the flag, so a late onVideoCached after the ad is dismissed
            // cannot show it again.
            loadAndShowing = false;
        }

        @Override
        public void onRenderSuccess() {
        }

        @Override
        public void onRenderFail() {
        }
    };

    /**
     * Only the banner and the interstitial are destroyed; the reward video object and the stored
     * activity are left as they are.
     */
    public void destroyAd() {
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

}
