/*
 * Robolectric tests of the start-up path: the launcher activity, its consent dialog and terms
 * pages, the phone-state permission request and the splash-ad activity that leads to MainActivity.
 * launch starts SplanshActivity with the real launcher intent, and next returns the class name of
 * the next started activity, or null when none was started. Consent is stored as an SdCard flag,
 * and together with the permission answer it decides which activity opens next.
 */
package com.torraria.yichanruanzhu.baibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lyn.matchstickmen3.SdCard;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Launch, consent, terms pages, permission and splash ad. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives create, start and resume, so dialogs shown during start-up already exist on
        // return.
        return Robolectric.buildActivity(SplanshActivity.class, intent).setup().get();
    }

    static String next(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so a second call sees only later
        // starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launchStartsSdkAndShowsFullScreenSplash() {
        Activity activity = launch();
        // Launching must initialise the ad SDK with the app id and show a full-screen splash whose
        // first view is a TextView with the app name.
        assertTrue(ShadowLog.getLogsForTag("GDT").stream().anyMatch(l -> l.msg.equals("init " + Params.GDT_APP_ID)));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        TextView splash = (TextView) activity.<FrameLayout>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), splash.getText().toString());

        // LogUtils prefixes tags with its configured name in brackets; after init with "Release"
        // and true, an error log produces nothing under that prefix, and the default is then
        // restored for later tests.
        LogUtils.w("Tag", "shown");
        assertEquals("shown", ShadowLog.getLogsForTag("[MyApplication===]Tag").get(0).msg);
        LogUtils.init("Release", true);
        LogUtils.e("Tag", "hidden");
        LogUtils.init("MyApplication===", false);
        assertTrue(ShadowLog.getLogsForTag("[Release]Tag").isEmpty());
    }

    static TextView consentView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void consentLinksAreColouredAndOpenTheirPages() {
        launch();
        Spanned text = (Spanned) consentView(R.id.pri_alert_dialog_message).getText();
        // The message holds exactly two clickable spans, user terms then privacy, each drawn in
        // #2a90d7 and opening its page in a WebView dialog that the sure button closes.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"https://docs.example/terms", "https://docs.example/privacy"};
        String[] titles = {"《用户服务协议》", "《隐私保护指引》"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            TextPaint paint = new TextPaint();
            links[i].updateDrawState(paint);
            assertEquals(Color.parseColor("#2a90d7"), paint.getColor());

            links[i].onClick(consentView(R.id.pri_alert_dialog_message));
            Dialog page = ShadowDialog.getLatestDialog();
            assertEquals(urls[i], shadowOf(page.<WebView>findViewById(R.id.priv_web)).getLastLoadedUrl());
            page.<TextView>findViewById(R.id.sure).performClick();
            assertFalse(page.isShowing());
        }
    }

    @Test
    public void agreeStoresConsentAndOpensGame() {
        Activity activity = launch();
        // Agreeing stores the agree flag, opens MainActivity directly and finishes the launcher.
        consentView(R.id.pri_alert_dialog_yes).performClick();
        assertTrue(SdCard.getBoolean(activity, "agree"));
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineClosesAndAsksAgainNextLaunch() {
        Activity activity = launch();
        // Declining finishes without starting anything or storing consent, so the next launch
        // shows the dialog again.
        consentView(R.id.pri_alert_dialog_pri).performClick();
        assertTrue(activity.isFinishing());
        assertNull(next(activity));
        assertFalse(SdCard.getBoolean(activity, "agree"));
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchAsksPhoneStateAndFollowsTheAnswer() {
        // With consent stored, each launch requests READ_PHONE_STATE; granted opens the splash ad,
        // while denied or an empty, interrupted answer opens the game directly.
        int[][] answers = {{PackageManager.PERMISSION_GRANTED}, {PackageManager.PERMISSION_DENIED}, {}};
        Class<?>[] opens = {SplanchAdActivity.class, MainActivity.class, MainActivity.class};
        SdCard.putBoolean(RuntimeEnvironment.getApplication(), "agree", true);
        for (int i = 0; i < answers.length; i++) {
            Activity activity = launch();
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
            activity.onRequestPermissionsResult(1, asked, answers[i]);
            assertEquals(opens[i].getName(), next(activity));
        }
        // With the permission already held, no answer is needed and the launch goes straight to
        // the splash ad.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(SplanchAdActivity.class.getName(), next(launch()));
    }

    @Test
    public void splashAdShowsThenOpensGameAndSwallowsKeys() {
        ActivityController<SplanchAdActivity> controller = Robolectric.buildActivity(SplanchAdActivity.class).setup();
        SplanchAdActivity activity = controller.get();
        FrameLayout container = activity.findViewById(R.id.splash_ad);
        // The ad fills the container with one view; back and home are swallowed and start nothing
        // while it shows.
        assertEquals(1, container.getChildCount());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, null));
        assertNull(next(activity));
        // After the ad's display time the game opens, the activity finishes and the container is
        // emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAD.DISPLAY_MILLIS));
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void noAdOpensGameOnceAfterMinimumTime() {
        // With no ad, the game still opens only after a minimum wait: nothing by 4000 ms,
        // MainActivity by 5000 ms, and exactly once.
        SplashAD.noAD = true;
        SplanchAdActivity activity = Robolectric.buildActivity(SplanchAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(next(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), next(activity));
        assertNull(next(activity));
        assertTrue(activity.isFinishing());
    }
}
