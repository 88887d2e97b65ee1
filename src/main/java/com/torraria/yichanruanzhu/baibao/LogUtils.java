/*
 * Wraps android.util.Log with one global tag prefix and a release switch. After init, each of the
 * five methods logs only while sIsRelease is false, under the tag "[" + sTAG + "]" + tag; for
 * example, init("Game", false) followed by w("Net", "x") logs under "[Game]Net".
 */
package com.torraria.yichanruanzhu.baibao;

import android.util.Log;

/**
 * 可以在异常的地方加入Log.getStackTraceString()
 */
public class LogUtils {

    public static String sTAG = "LogUtil";
    /**
     * False until init sets it, so logging stays on by default.
     */
    public static boolean sIsRelease;

    /**
     * 初始化LogUtil
     *
     * @param tag       Log的tag
     * @param isRelease 是否是在Release版本运行
     */
    public static void init(String tag, boolean isRelease) {
        sTAG = tag;
        sIsRelease = isRelease;
    }

    public static void d(String tag, String msg) {
        if (!sIsRelease)
            Log.d("[" + sTAG + "]" + tag, msg);
    }

    public static void v(String tag, String msg) {
        if (!sIsRelease)
            Log.v("[" + sTAG + "]" + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!sIsRelease)
            Log.i("[" + sTAG + "]" + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!sIsRelease)
            Log.w("[" + sTAG + "]" + tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!sIsRelease)
            Log.e("[" + sTAG + "]" + tag, msg);
    }
}
