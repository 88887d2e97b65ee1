/*
 * Creates the Egret engine for an activity, applies the display options to its window, makes the
 * engine's root layout the activity's content, and connects the game's "EgretToSDK" interface to a
 * reflectively created Source. One shared instance holds the engine, so initEgret must run before
 * getGameView or callToEgret use it; only onDestroy checks for a missing engine. Messages flow
 * from the game into Source.EgretToSDK and back out through callToEgret.
 */
package com.lyn.matchstickmen3;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the Egret game to the app: it builds the engine, shows its view and passes messages
 * between the game and the Source.
 */
public class EgretManager {

    /**
     * Eagerly created singleton; every caller shares the one engine field below, and a second
     * initEgret call replaces it.
     */
    private static final EgretManager instance = new EgretManager();
    private EgretNativeAndroid nativeAndroid;

    private EgretManager() {
    }

    public static EgretManager getInstance() {
        return instance;
    }

    public void initEgret(Activity activity, Class<? extends Source> sourceClass, EgretBuilder builder) {
        Window window = activity.getWindow();
        // Cutout mode exists only from API 28 (P), so older devices skip it even when useCutout is
        // set.
        if (builder.useCutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        if (builder.immersiveMode) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Config fields are set after construction and before the root layout is placed in the
        // activity.
        nativeAndroid = new EgretNativeAndroid(activity);
        nativeAndroid.config.showFPS = builder.showFPS;
        nativeAndroid.config.clearCache = builder.clearCache;
        nativeAndroid.config.disableNativeRender = builder.disableNativeRender;
        nativeAndroid.config.fpsLogTime = builder.fpsLogTime;
        nativeAndroid.config.loadingTimeout = builder.loadingTimeout;
        activity.setContentView(nativeAndroid.getRootFrameLayout());

        final Source source;
        try {
            // sourceClass needs an accessible no-argument constructor; any reflective failure
            // becomes an IllegalArgumentException naming the class.
            source = sourceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(sourceClass.getName(), e);
        }
        // init runs before the interface is registered, so Source holds its activity before any
        // game message can reach it.
        source.init(activity);
        nativeAndroid.setExternalInterface("EgretToSDK", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                source.EgretToSDK(message);
            }
        });
    }

    public FrameLayout getGameView() {
        return nativeAndroid.getRootFrameLayout();
    }

    /**
     * Sends the game one message on the interface name: {"status": status, "data": data}, without
     * "data" when it is null.
     */
    public void callToEgret(String name, String status, String data) {
        JSONObject message = new JSONObject();
        try {
            // The checked JSONException is rethrown unchecked so callers need not handle it.
            message.put("status", status).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        nativeAndroid.callExternalInterface(name, message.toString());
    }

    public void onDestroy() {
        // Covers the case where initEgret never ran, so destroying such an activity does not
        // throw.
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
    }
}
