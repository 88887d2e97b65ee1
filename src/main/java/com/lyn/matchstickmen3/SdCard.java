package com.lyn.matchstickmen3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags of the app, kept in its SharedPreferences. A key never put reads false.
 */
public class SdCard {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("sdcard", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }
}
