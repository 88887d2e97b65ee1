/*
 * Launcher step that gates entry on consent, then on a phone-state permission. Without the "agree"
 * flag it shows PrivateService's dialog: agreeing saves the flag and opens MainActivity, and
 * declining just closes. With the flag it requests the permission on Android 6+ through the base
 * class. A grant sends the user to the splash-ad screen and a denial goes straight to
 * MainActivity. Older releases go to the splash ad directly.
 */
package com.torraria.yichanruanzhu.baibao;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lyn.matchstickmen3.CheckPermissionActivity;
import com.lyn.matchstickmen3.SdCard;

public class SplanshActivity extends CheckPermissionActivity {

    private String openId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        // requestFeature has to run before setContentView, or the platform throws.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_dialog);

        //协议弹框逻辑处理
        if (!SdCard.getBoolean(SplanshActivity.this, "agree")) {
            PrivateService service = new PrivateService(this, new TermsofServiceListener() {
                @Override
                public void onAgree() {
                    // The agreeing launch goes straight to MainActivity, skipping the permission
                    // request and the splash ad.
                    SdCard.putBoolean(SplanshActivity.this, "agree", true);
                    startActivity(new Intent(SplanshActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            service.showPrivate();
        } else {
            checkPermission();
        }
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRunTimePermission(Manifest.permission.READ_PHONE_STATE);
        } else {
            startActivity(new Intent(SplanshActivity.this, SplanchAdActivity.class));
            finish();
        }
    }

    @Override
    public void onGrantedAll() {
        startActivity(new Intent(SplanshActivity.this, SplanchAdActivity.class));
        finish();
    }
    @Override
    public void onDenied() {
        startActivity(new Intent(SplanshActivity.this, MainActivity.class));
        finish();
    }
}
