/*
 * Entry activity of the game. It sets up YSDK and the ad manager, shows a QQ/WX login dialog, and
 * starts the Egret game only after YSDK reports login flag 0 with a non-empty openid. Cancelled or
 * failed logins log out and reopen the dialog. YSDK anti-addiction notices become a web popup or
 * an alert over the game view through the static executeInstruction, and a shared static flag
 * keeps that to one instruction on screen at a time. A back press asks for confirmation before it
 * ends the anti-addiction session and exits the process.
 */
package com.torraria.yichanruanzhu.baibao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lyn.matchstickmen3.BaseActivity;
import com.lyn.matchstickmen3.EgretBuilder;
import com.lyn.matchstickmen3.EgretManager;
import com.lyn.matchstickmen3.SdCard;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * Implements SplashListener so the splash dialog shown in startGame can call back when it closes.
 */
public class MainActivity extends BaseActivity implements SplashListener{

    private static final String TAG = "MainActivity====";
    private ImageView qqLogin;
    private ImageView wxLogin;
    /**
     * Set from each login result before its flag is checked; login() reads it to decide whether to
     * start the game.
     */
    private String openid = null;
    private View loginView;
    private Dialog dialog;
    /**
     * Static so the static executeInstruction can use it. It is true while an anti-addiction popup
     * or alert is open, and instructions that arrive in that time are dropped.
     */
    public static boolean mAntiAddictExecuteState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are registered before the login dialog opens, so a login started from the
        // dialog reports back to userListener.
        YSDKApi.init();
        YSDKApi.setUserListener(userListener);
        YSDKApi.setAntiAddictListener(antiAddictListener);
        loginView();
        // initAD runs before initActivity; the ad manager's reward callbacks need the activity
        // from the second call.
        AdManager.getInstance().initAD(this);
        AdManager.getInstance().initActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes on to YSDK after the base class has handled it.
        YSDKApi.onActivityResult(requestCode,resultCode,data);
    }

    private UserListener userListener = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            LogUtils.w(TAG, "YSDK登录监听" + ret.toString());
            openid = ret.open_id;
            // Flag 0 means success. Each listed error flag logs out and reopens the login dialog,
            // and every one except 2004 also shows a toast. A flag that is not listed leaves the
            // screen as it is.
            switch (ret.flag) {
                case 0: // 登录成功
                    // A success without an openid only records islogin as false; no login dialog
                    // is reopened in that case.
                    if (openid != null && openid.length() > 0) {
                        SdCard.putBoolean(MainActivity.this, "islogin", true);
                        login();
                        // The anti-addiction session starts only after login() has started the
                        // game.
                        YSDKApi.setAntiAddictGameStart();
                    } else {
                        SdCard.putBoolean(MainActivity.this, "islogin", false);
                    }
                    break;
                case 1001: // QQ 用户取消授权
                    LogUtils.w(TAG, "YSDK登录监听 ==== QQ 用户取消了授权");
                    Toast.makeText(MainActivity.this, "用户取消授权,请重试", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
                case 1004: // 未安装手Q
                    LogUtils.w(TAG, "YSDK登录监听 ==== 手机未安装手Q，请安装后重试");
                    Toast.makeText(MainActivity.this, "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
                case 1005: // 手Q版本太低
                    LogUtils.w(TAG, "YSDK登录监听 ==== 手机手Q版本太低，请升级后重试");
                    Toast.makeText(MainActivity.this, "手机手Q版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
                case 2002: // WX 用户取消授权
                    LogUtils.w(TAG, "YSDK登录监听 ==== WX 用户取消了授权");
                    Toast.makeText(MainActivity.this, "用户取消授权,请重试", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
                case 2003: // WX 用户拒绝授权
                    LogUtils.w(TAG, "YSDK登录监听 ==== WX 用户拒绝了授权");
                    Toast.makeText(MainActivity.this, "用户取消授权,请重试", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
                case 2004: // WX 登录失败
                    LogUtils.w(TAG, "YSDK登录监听 ==== WX 微信登录失败，请重试");
                    YSDKApi.logout();
                    loginView();
                    break;
                case 2000: // 未安装微信
                    LogUtils.w(TAG, "YSDK登录监听 ==== 手机未安装微信，请安装后重试");
                    Toast.makeText(MainActivity.this, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
                case 3101: // 未实名认证
                    LogUtils.w(TAG, "YSDK登录监听 ==== 您的账号没有进行实名认证，请实名认证后重试");
                    Toast.makeText(MainActivity.this, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
                case 3100: // 登录已过期
                    Toast.makeText(MainActivity.this, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
                case 3103: // 未实名认证
                    LogUtils.w(TAG, "YSDK登录监听 ==== 您的账号没有进行实名认证2，请实名认证后重试");
                    Toast.makeText(MainActivity.this, "您的账号还没有进行实名认证,请完成实名认证！", Toast.LENGTH_SHORT).show();
                    YSDKApi.logout();
                    loginView();
                    break;
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
        }
    };
    /////////////////////防沉迷/////////////////////
    private AntiAddictListener antiAddictListener = new AntiAddictListener() {
        @Override
        public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
            LogUtils.w(TAG, "YSDK 防沉迷监听 ===  错误" + antiAddictRet.msg);
            // Only ret 0 is acted on. Every ruleFamily branch is empty, so each such notice goes
            // straight to executeInstruction.
            if (antiAddictRet.ret == 0) {
                switch (antiAddictRet.ruleFamily) {
                    case "xg_alltime_noplaytime":
                        break;
                    case "xg_guset":
                        break;
                    case "xg_work_noplay":
                        break;
                    case "xg_work_tip":
                        break;
                    case "xg_holiday_noplay":
                        break;
                    case "xg_holiday_tip":
                        break;
                }
                executeInstruction(antiAddictRet);
            }
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
            // Time-limit notices take the same path as login-limit notices.
            if (antiAddictRet.ret == 0) {
                switch (antiAddictRet.ruleFamily) {
                    case "xg_alltime_noplaytime":
                        break;
                    case "xg_guset":
                        break;
                    case "xg_work_noplay":
                        break;
                    case "xg_work_tip":
                        break;
                    case "xg_holiday_noplay":
                        break;
                    case "xg_holiday_tip":
                        break;
                }
                executeInstruction(antiAddictRet);
            }
        }
    };

    private void startGame() {
        // The splash dialog opens before Egret is initialised, with this activity as its listener.
        SplashDialog dialog = new SplashDialog(this);
        dialog.setListener(this);
        dialog.showSplash();
        EgretBuilder builder = new EgretBuilder.Builder()
                .showFPS(false)
                .clearCache(false)
                .useCutout(true)
                .immersiveMode(true)
                .disableNativeRender(false)
                .fpsLogTime(0)
                .loadingTimeout(0)
                .builder();
        // AdManager and executeInstruction both take the game view from EgretManager, so they
        // depend on this call having run.
        EgretManager.getInstance().initEgret(this, SourceImpl.class, builder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Egret is torn down before the ads are destroyed.
        EgretManager.getInstance().onDestroy();
        AdManager.getInstance().destroyAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. The only way out is the dialog's exit button, and the null
        // negative listener just closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setMessage("确定退出游戏吗?")
                    .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The anti-addiction session is ended before finish and System.exit
                            // stop the process.
                            YSDKApi.setAntiAddictGameEnd();
                            finish();
                            System.exit(0);
                        }
                    }).setNegativeButton("取消", null).create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 这个就是默认的登录
     */
    private void loginView() {
        SdCard.getBoolean(this, "islogin");
        // A new dialog is built on every call and replaces the field; this is how a failed login
        // gets a fresh login screen.
        dialog = new Dialog(this, R.style.CustomerTheme);
        loginView = getLayoutInflater().inflate(R.layout.login_activity, null);
        qqLogin = loginView.findViewById(R.id.qqlogin);
        wxLogin = loginView.findViewById(R.id.wxlogin);
        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes as soon as login starts, and the result arrives later in
                // OnLoginNotify.
                YSDKApi.login(ePlatform.QQ);
                dialog.dismiss();
            }
        });
        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YSDKApi.login(ePlatform.WX);
                dialog.dismiss();
            }
        });
        dialog.setContentView(loginView);
        // Neither back nor a touch outside can close the dialog, so picking a platform is the only
        // way past it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 判断openid是否有数据.
     */
    private void login() {
        LogUtils.w(TAG, "用户开始登录" + openid);
        // Repeats the check made in OnLoginNotify; when reached from flag 0 it always passes.
        if (openid != null && openid.length() > 0) {
            startGame();
            LogUtils.w(TAG, "现在进入游戏了...........");
        } else {
            LogUtils.w(TAG, "openid为空");
            Toast.makeText(this, "登录失败，请重新再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing happens when the splash closes.
     */
    @Override
    public void onSplashDismiss() {
    }

    /**
     * 执行防沉迷指令
     */
    public static void executeInstruction(AntiAddictRet ret) {
        // Copied into a final local so the click listeners below can still read it after this
        // method returns.
        final int modal = ret.modal;

        // Type 3 shows a web page in a popup and types 1 and 2 show the same alert. Any other type
        // does nothing and is not reported.
        switch (ret.type) {
            case 3: //Web弹窗
                if (MainActivity.mAntiAddictExecuteState) { //order is not executed
                    return;
                } else {
                    // The flag is set before any view is built, so a second instruction that
                    // arrives while this one is open returns early and is never reported.
                    MainActivity.changeExecuteState(true);
                }
                View layout = View.inflate(EgretManager.getInstance().getGameView().getContext(), R.layout.pop_window_web_layout, null);
                final WebView webView=layout.findViewById(R.id.pop_window_webview);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(ret.url);
                // A fixed 1000 × 1000 pixel window, centred below. It ignores outside touches, so
                // only its close button ends it.
                final PopupWindow popupWindow = new PopupWindow(layout,1000,1000);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                Button button = layout.findViewById(R.id.pop_window_close);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Modal 1 logs the user out and ends the process on close, as the alert
                        // does; otherwise the player returns to the game.
                        if(modal==1){
                            YSDKApi.logout();
                            System.exit(0);
                        }
                        popupWindow.dismiss();
                        webView.destroy();
                        // The flag is cleared only after the window and WebView are gone, which
                        // lets the next instruction open.
                        changeExecuteState(false);
                    }
                });
                popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                // Execution is reported with the current time as soon as the popup is shown, not
                // when it is closed.
                YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
                break;
            case 2:
            case 1: //Alert
                if (MainActivity.mAntiAddictExecuteState) { //order is not executed
                    return;
                } else {
                    MainActivity.changeExecuteState(true);
                }
                // The alert is built on the game view's context, so startGame must have run. It
                // cannot be cancelled, which leaves its button as the only thing that clears the
                // flag.
                AlertDialog.Builder dialog = new AlertDialog.Builder(EgretManager.getInstance().getGameView().getContext());
                dialog.setTitle(ret.title);
                dialog.setMessage(ret.content);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(modal==1){
                            YSDKApi.logout();
                            System.exit(0);
                        }
                        // With modal 1 the process has already exited before this line; otherwise
                        // it lets the next instruction through.
                        changeExecuteState(false);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
                YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
                break;
        }
    }

    /**
     * Apart from its initial value, this is the only place the flag is written.
     */
    private static void changeExecuteState(boolean state) {
        MainActivity.mAntiAddictExecuteState=state;
    }


}
