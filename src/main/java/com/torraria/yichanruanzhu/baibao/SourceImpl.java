/*
 * Handles commands sent from the game layer to native code. Each message is a JSON object whose
 * integer "cmd" field selects the action. Command 7 answers back through EgretManager with a
 * device-info object, and a few other commands drive banner and interaction ads. A fixed set of
 * commands is ignored, and every other value triggers a reward video on the game activity.
 */
package com.torraria.yichanruanzhu.baibao;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.lyn.matchstickmen3.EgretManager;
import com.lyn.matchstickmen3.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceImpl extends Source {
    @Override
    public void init(Activity gameactivity) {
        super.init(gameactivity);
    }

    @Override
    public void EgretToSDK(String message) {
        super.EgretToSDK(message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            int cmd = jsonObject.getInt("cmd");
            // Example: {"cmd":26} shows the banner, {"cmd":10} does nothing, and an unlisted value
            // such as 99 falls to default and shows a reward video. A message that is not JSON or
            // lacks an integer cmd throws JSONException, which is only printed.
            switch (cmd) {
                case 10:
                case 11:
                case 24:
                case 25:
                case 29:
                    break;
                case 7:
                    JSONObject deviceInfo = new JSONObject();
                    deviceInfo.put("devicetype", "android");
                    deviceInfo.put("platform", "2");
                    deviceInfo.put("game_id", "4");
                    deviceInfo.put("sdk", "38");
                    deviceInfo.put("version", getAppVersionCode(gameActivity));
                    // The reply is the device info serialised as a JSON string, sent with status
                    // "ok".
                    EgretManager.getInstance().callToEgret("EgretToSDK", "ok", deviceInfo.toString());
                    break;
                case 26:
                    //调用banner
                    AdManager.getInstance().showBanner();
                    break;
                case 27:
                    AdManager.getInstance().hideBanner();
                    break;
                case 28:
                    AdManager.getInstance().showInteractionAd();
                    break;
                default:
                    //调用激励视频
                    AdManager.getInstance().showRewardVideoAD(gameActivity);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取当前应用versioncode
     */
    private String getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode + "";
    }

}
