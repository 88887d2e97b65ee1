/*
 * Robolectric tests of MainActivity from sign-in to teardown, checked through dialogs, toasts,
 * SdCard flags and YSDK and GDT log lines. The static helpers idle, count, play, content and
 * assertExits are shared with GameCommandsTest; play opens the activity and clicks the QQ button,
 * after which the game view becomes the content. Sign-in results and anti-addiction notices are
 * injected by calling the listeners held on YSDKApi directly. The static anti-addiction flag is
 * cleared after each test to keep tests independent.
 */
package com.torraria.yichanruanzhu.baibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lyn.matchstickmen3.EgretManager;
import com.lyn.matchstickmen3.SdCard;
import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** Sign-in, authorisation results, game start, anti-addiction, exit and teardown. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void idle() {
        // Tests call this after clicks because follow-up work such as opening the game is posted
        // to the main looper and runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long count(String tag, String message) {
        // Counts log lines under tag whose message matches exactly; tests compare the count before
        // and after an action.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
    }

    /** Opens MainActivity and signs in with QQ, as a user does. */
    static ActivityController<MainActivity> play() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Relies on the latest dialog after setup being the login dialog that holds the QQ button.
        ShadowDialog.getLatestDialog().findViewById(R.id.qqlogin).performClick();
        idle();
        return controller;
    }

    static View content(Activity activity) {
        // The first child of the content frame is the view the activity last set as its content.
        return activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    /** Runs action up to its System.exit(0), which is kept from ending the JVM. */
    static void assertExits(Runnable action) {
        // A local exception type, so only the exit signal is caught and any other
        // SecurityException still fails the test.
        class Exit extends SecurityException {
        }
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check so installing the manager does not block the
            // test's own calls.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            action.run();
            // Reached only if action returned without calling System.exit.
            fail("no System.exit");
        } catch (Exit expected) {
        } finally {
            // Removed in finally so the manager never outlives this call, whether action exited,
            // returned or threw.
            System.setSecurityManager(null);
        }
    }

    @After
    public void closeWindows() {
        // mAntiAddictExecuteState is static, so it is reset here after every test.
        MainActivity.mAntiAddictExecuteState = false;
    }

    @Test
    public void signInClosesDialogAndStartsGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog login = ShadowDialog.getLatestDialog();
        // WeChat sign-in must dismiss the dialog at once; the game view appears only after the
        // looper is idled.
        login.findViewById(R.id.wxlogin).performClick();
        assertEquals(1, count("YSDK", "login WX"));
        assertFalse(login.isShowing());
        idle();
        // A successful sign-in stores the islogin flag, swaps in the game view and starts the
        // anti-addiction session once.
        assertTrue(SdCard.getBoolean(activity, "islogin"));
        assertSame(EgretManager.getInstance().getGameView(), content(activity));
        assertEquals(1, count("YSDK", "setAntiAddictGameStart"));
    }

    @Test
    public void loginFlagsShowMessageLogOutAndReopen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View before = content(activity);
        // Each row pairs a login flag with the toast expected; null means no toast, as for 2004.
        Object[][] cases = {
                {1001, "用户取消授权,请重试"},
                {1004, "手机未安装手Q，请安装后重试"},
                {1005, "手机手Q版本太低，请升级后重试"},
                {2002, "用户取消授权,请重试"},
                {2003, "用户取消授权,请重试"},
                {2000, "手机未安装微信，请安装后重试"},
                {2004, null},
                {3100, "您尚未登录或者之前的登录已过期，请重试"},
                {3101, "您的账号没有进行实名认证，请实名认证后重试"},
                {3103, "您的账号还没有进行实名认证,请完成实名认证！"},
        };
        for (Object[] c : cases) {
            int toasts = ShadowToast.shownToastCount();
            long logouts = count("YSDK", "logout");
            Dialog login = ShadowDialog.getLatestDialog();
            // Dismissed first so the check below can tell a newly opened login dialog from this
            // one.
            login.dismiss();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = (int) c[0];
            YSDKApi.userListener.OnLoginNotify(ret);
            String flag = "flag " + c[0];
            // Every failure flag logs out once and opens a fresh login dialog, whether or not it
            // shows a toast.
            assertEquals(flag, c[1] != null ? toasts + 1 : toasts, ShadowToast.shownToastCount());
            if (c[1] != null) {
                assertEquals(flag, c[1], ShadowToast.getTextOfLatestToast());
            }
            assertEquals(flag, logouts + 1, count("YSDK", "logout"));
            assertTrue(flag, ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().isShowing());
        }
        // An empty open_id with islogin set must clear the flag, keep the pre-login content and
        // never start the game.
        SdCard.putBoolean(activity, "islogin", true);
        UserLoginRet empty = new UserLoginRet();
        empty.open_id = "";
        YSDKApi.userListener.OnLoginNotify(empty);
        assertFalse(SdCard.getBoolean(activity, "islogin"));
        assertSame(before, content(activity));
        assertEquals(0, count("YSDK", "setAntiAddictGameStart"));
    }

    @Test
    public void authorisationResultsReachYsdk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent authorise = new Intent("com.tencent.auth");
        // The result must be forwarded to YSDK unchanged; RESULT_OK appears in the log as -1.
        activity.startActivityForResult(authorise, 11101);
        shadowOf(activity).receiveResult(authorise, Activity.RESULT_OK, new Intent());
        assertEquals(1, count("YSDK", "onActivityResult 11101 -1"));
    }

    @Test
    public void gameStartsUnderSplashAndReachesSource() {
        MainActivity activity = play().get();
        Dialog splash = ShadowDialog.getLatestDialog();
        // After sign-in a SplashDialog covers the game, and the window uses short-edge cutout mode
        // with hidden navigation, the effects of EgretManager's useCutout and immersiveMode
        // options.
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // A cmd 7 message reaches Source and gets an ok reply while the splash is still showing.
        EgretNativeAndroid.current.sendFromGame("EgretToSDK", "{\"cmd\":7}");
        assertTrue(EgretNativeAndroid.current.sent.get(0).startsWith("EgretToSDK:{\"status\":\"ok\""));
        // The splash must close on its own within 2000 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(splash.isShowing());
    }

    /**
     * Builds a notice of the given type and modal; its rule family appears in report log lines, so
     * type 3 logs "reportAntiAddictExecute 3 xg_guset".
     */
    static AntiAddictRet notice(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_guset";
        ret.type = type;
        ret.modal = modal;
        ret.url = "https://docs.example/limit";
        ret.title = "健康游戏提示";
        ret.content = "您今日的游戏时间已用完";
        return ret;
    }

    @Test
    public void antiAddictionOpensOneWindowAtATime() {
        play();
        // A notice with ret 1 is ignored: no window opens and nothing is reported.
        AntiAddictRet refused = notice(3, 1);
        refused.ret = 1;
        YSDKApi.antiAddictListener.onLoginLimitNotify(refused);
        assertEquals(0, count("YSDK", "reportAntiAddictExecute 3 xg_guset"));
        // A type 3 notice opens a web popup on the notice's url and reports once.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(3, 0));
        PopupWindow web = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(web.isShowing());
        assertEquals("https://docs.example/limit", web.getContentView().<WebView>findViewById(R.id.pop_window_webview).getUrl());
        assertEquals(1, count("YSDK", "reportAntiAddictExecute 3 xg_guset"));
        // While that popup is open, a further notice is neither shown nor reported.
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(1, 0));
        assertEquals(0, count("YSDK", "reportAntiAddictExecute 1 xg_guset"));
        // Closing a non-modal popup does not log out.
        web.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(web.isShowing());
        assertEquals(0, count("YSDK", "logout"));

        // A type 2 notice shows an alert with its title and content and reports once; confirming
        // clears the state flag so another notice can open, still without logout.
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(2, 0));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示", shadowOf(alert).getTitle().toString());
        assertEquals("您今日的游戏时间已用完", shadowOf(alert).getMessage().toString());
        assertEquals(1, count("YSDK", "reportAntiAddictExecute 2 xg_guset"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(MainActivity.mAntiAddictExecuteState);
        assertEquals(0, count("YSDK", "logout"));
    }

    @Test
    public void antiAddictionModalWindowsLogOutAndExit() {
        play();
        // Modal notices end the app: confirming a type 1 alert, or closing a type 3 popup, logs
        // out and calls System.exit.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(1, 1));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertExits(() -> {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        });
        assertEquals(1, count("YSDK", "logout"));

        // Reset by hand so the second notice is not blocked by state left from the first.
        MainActivity.mAntiAddictExecuteState = false;
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(3, 1));
        View web = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertExits(() -> web.findViewById(R.id.pop_window_close).performClick());
        assertEquals(2, count("YSDK", "logout"));
    }

    @Test
    public void backAsksBeforeLeavingGame() {
        MainActivity activity = play().get();
        // Back is consumed and opens a confirmation; cancelling closes it and leaves the activity
        // running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗?", shadowOf(ask).getMessage().toString());
        assertEquals("取消", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing() || activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        // A second back builds a new dialog rather than reshowing the first.
        assertNotSame(ask, leave);
        assertEquals("退出游戏", leave.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Leaving exits, ends the anti-addiction session once and finishes the activity.
        assertExits(() -> {
            leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        });
        assertEquals(1, count("YSDK", "setAntiAddictGameEnd"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyEndsGameAndAds() {
        ActivityController<MainActivity> controller = play();
        // Destroying the activity must exit the engine and destroy both the interstitial and the
        // banner ad.
        controller.destroy();
        assertTrue(EgretNativeAndroid.current.exited);
        assertEquals(1, count("GDT", "UnifiedInterstitialAD.destroy"));
        assertEquals(1, count("GDT", "UnifiedBannerView.destroy"));
    }
}
