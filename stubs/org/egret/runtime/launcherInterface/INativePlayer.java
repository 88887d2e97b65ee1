// Stand-in for the Egret engine's native runtime: the interface through which the game's script
// talks to the app.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
