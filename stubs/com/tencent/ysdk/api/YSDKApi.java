// Stand-in for Tencent's YSDK sign-in and anti-addiction service, with no Tencent account behind it.
// Every login succeeds with a new open id. The listeners stay reachable here, so that a run or a
// test can deliver what the real service also sends: failed logins and anti-addiction notices.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {

    private static final String TAG = "YSDK";
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        final UserLoginRet ret = new UserLoginRet();
        ret.open_id = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> userListener.OnLoginNotify(ret));
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        Log.i(TAG, "reportAntiAddictExecute " + ret.type + " " + ret.ruleFamily);
    }
}
