package com.lyn.matchstickmen3;

import android.app.Activity;

import com.torraria.yichanruanzhu.baibao.LogUtils;

/**
 * Receives the game's messages. EgretManager creates it and routes the game's "EgretToSDK"
 * interface to EgretToSDK.
 */
public class Source {

    protected Activity gameActivity;

    public void init(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public void EgretToSDK(String message) {
        LogUtils.d("Source", "EgretToSDK: " + message);
    }
}
