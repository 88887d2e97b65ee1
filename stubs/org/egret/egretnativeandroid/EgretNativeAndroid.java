// Stand-in for the Egret engine's native runtime. It holds the engine options, a FrameLayout as the
// game's root view, the interfaces the app registers and the messages the app sends to the game;
// it runs no script and draws nothing. A run or a test plays the game's side through current.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    private static final String TAG = "Egret";
    /** The engine created last. */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    /** What the app sent to the game, each as "name:message". */
    public final List<String> sent = new ArrayList<>();
    public boolean exited;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
        current = this;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "callExternalInterface " + name + " " + message);
        sent.add(name + ":" + message);
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
        exited = true;
    }

    /** Delivers a message on a registered interface, as the game's script does. */
    public void sendFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public static class Config {
        public boolean showFPS;
        public boolean clearCache;
        public boolean disableNativeRender;
        public int fpsLogTime;
        public long loadingTimeout;
    }
}
