// Stand-in for Tencent's GDT ad SDK, with no ad server behind it.
// A shown video plays through at once; a test may set fail to have the next show fail.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {

    public static boolean fail;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
        Log.i("GDT", "RewardVideoAD " + posId);
    }

    public void loadAD() {
        Log.i("GDT", "RewardVideoAD.loadAD");
        handler.post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        Log.i("GDT", "RewardVideoAD.showAD");
        handler.post(() -> {
            if (fail) {
                fail = false;
                listener.onError(new AdError(5002, "视频播放失败"));
                return;
            }
            listener.onADShow();
            listener.onADExpose();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            listener.onReward(reward);
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
