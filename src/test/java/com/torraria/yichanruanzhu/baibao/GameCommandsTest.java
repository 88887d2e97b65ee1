/*
 * Robolectric tests that drive MainActivity's game commands by sending JSON from the game side of
 * the engine and checking replies and ad calls. Each test starts from MainActivityTest.play, so
 * the game is running after a QQ sign-in. Replies are read from the engine's sent list as
 * "name:message" strings, and ad calls are counted from log lines under the GDT tag. send idles
 * the main looper so posted work finishes before anything is asserted.
 */
package com.torraria.yichanruanzhu.baibao;

import static com.torraria.yichanruanzhu.baibao.MainActivityTest.count;
import static com.torraria.yichanruanzhu.baibao.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lyn.matchstickmen3.EgretManager;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The game's commands and the ads they show. */
@RunWith(RobolectricTestRunner.class)
public class GameCommandsTest {

    private List<String> sent;

    @Before
    public void play() {
        MainActivityTest.play();
        // Read after play so it is the list of the engine that play just created.
        sent = EgretNativeAndroid.current.sent;
    }

    private static void send(String message) {
        EgretNativeAndroid.current.sendFromGame("EgretToSDK", message);
        idle();
    }

    private static int adCalls() {
        // Counts every GDT log line, so it is a running total of ad calls of any kind, compared
        // before and after.
        return ShadowLog.getLogsForTag("GDT").size();
    }

    @Test
    public void cmd7RepliesWithDeviceAndVersion() throws Exception {
        send("{\"cmd\":7}");
        assertEquals(1, sent.size());
        // Strips the interface-name prefix before parsing; the reply's data is itself a JSON
        // string, hence the second parse below.
        JSONObject reply = new JSONObject(sent.get(0).substring("EgretToSDK:".length()));
        assertEquals("ok", reply.getString("status"));
        JSONObject data = new JSONObject(reply.getString("data"));
        assertEquals("android", data.getString("devicetype"));
        assertEquals("2", data.getString("platform"));
        assertEquals("4", data.getString("game_id"));
        assertEquals("38", data.getString("sdk"));
        assertEquals("1", data.getString("version"));
    }

    @Test
    public void quietAndMalformedCommandsDoNothing() {
        int calls = adCalls();
        // Mixes commands that must stay silent with input that fails to parse or lacks a numeric
        // cmd; none of them may reply or log an ad call.
        for (String message : new String[]{"{\"cmd\":10}", "{\"cmd\":11}", "{\"cmd\":24}", "{\"cmd\":25}",
                "{\"cmd\":29}", "not json", "{}", "{\"cmd\":\"x\"}"}) {
            send(message);
        }
        assertEquals(calls, adCalls());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void bannerSitsBottomCentreAndShowsOnce() {
        FrameLayout game = EgretManager.getInstance().getGameView();
        send("{\"cmd\":26}");
        // The banner is expected to be added last, so it is the top child of the game view.
        UnifiedBannerView banner = (UnifiedBannerView) game.getChildAt(game.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertTrue(game.getHeight() > 0);
        // Height is one sixth of the game view and width 6.4 times that height; a 600-pixel view
        // gives a banner 100 pixels high and 640 wide.
        assertEquals(game.getHeight() / 6, params.height);
        assertEquals(Math.round(6.4f * params.height), params.width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        send("{\"cmd\":26}");
        // A second show command must reuse the loaded banner rather than load again.
        assertEquals(1, count("GDT", "UnifiedBannerView.loadAD"));

        // Hiding detaches the banner, and a later show reattaches the same view instead of
        // creating a new one.
        send("{\"cmd\":27}");
        assertNull(banner.getParent());
        send("{\"cmd\":26}");
        assertSame(game, banner.getParent());
        ((ViewGroup) banner).getChildAt(0).performClick();
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialShowsOnceReceived() {
        send("{\"cmd\":28}");
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("GDT");
        int size = calls.size();
        // The last three ad log lines must be option setup, load and show, in that order, so the
        // show follows the load.
        assertEquals("UnifiedInterstitialAD.setVideoOption", calls.get(size - 3).msg);
        assertEquals("UnifiedInterstitialAD.loadAD", calls.get(size - 2).msg);
        assertEquals("UnifiedInterstitialAD.show", calls.get(size - 1).msg);
    }

    @Test
    public void rewardVideoRewardsAndReloads() {
        long loads = count("GDT", "RewardVideoAD.loadAD");
        // A rewarded show must reply ok to the game and start loading the next video.
        send("{\"cmd\":1}");
        assertEquals(1, count("GDT", "RewardVideoAD.showAD"));
        assertEquals("EgretToSDK:{\"status\":\"ok\"}", sent.get(0));
        assertTrue(count("GDT", "RewardVideoAD.loadAD") > loads);

        loads = count("GDT", "RewardVideoAD.loadAD");
        // With the failure flag set, the user sees a toast, exactly one reload is attempted and no
        // second reply is sent.
        RewardVideoAD.fail = true;
        send("{\"cmd\":1}");
        assertEquals("广告出现异常，请稍后再试~", ShadowToast.getTextOfLatestToast());
        assertEquals(loads + 1, count("GDT", "RewardVideoAD.loadAD"));
        assertEquals(1, sent.size());
    }
}
