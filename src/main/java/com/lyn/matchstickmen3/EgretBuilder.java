/*
 * Holds the game view's display and engine options, filled through the nested Builder and then
 * read field by field by EgretManager.initEgret. Each Builder setter writes into one EgretBuilder
 * and returns the Builder for chaining. Fields left unset keep Java defaults, false and zero.
 */
package com.lyn.matchstickmen3;

/**
 * Options of the game view, read by EgretManager.initEgret.
 */
public class EgretBuilder {

    boolean showFPS;
    boolean clearCache;
    boolean useCutout;
    boolean immersiveMode;
    boolean disableNativeRender;
    int fpsLogTime;
    long loadingTimeout;

    public static class Builder {

        private final EgretBuilder options = new EgretBuilder();

        public Builder showFPS(boolean showFPS) {
            options.showFPS = showFPS;
            return this;
        }

        public Builder clearCache(boolean clearCache) {
            options.clearCache = clearCache;
            return this;
        }

        public Builder useCutout(boolean useCutout) {
            options.useCutout = useCutout;
            return this;
        }

        public Builder immersiveMode(boolean immersiveMode) {
            options.immersiveMode = immersiveMode;
            return this;
        }

        public Builder disableNativeRender(boolean disableNativeRender) {
            options.disableNativeRender = disableNativeRender;
            return this;
        }

        public Builder fpsLogTime(int fpsLogTime) {
            options.fpsLogTime = fpsLogTime;
            return this;
        }

        public Builder loadingTimeout(long loadingTimeout) {
            options.loadingTimeout = loadingTimeout;
            return this;
        }

        /**
         * Returns the very object the setters wrote into, so a setter called after builder() still
         * changes the options already returned.
         */
        public EgretBuilder builder() {
            return options;
        }
    }
}
