/*
 * Runs at process start: initialises the ad SDK with the configured app ID, then configures
 * logging.
 */
package com.torraria.yichanruanzhu.baibao;

import android.app.Application;

import com.qq.e.comm.managers.GDTAdSdk;

public class MyApplication extends Application {

    private String openId = "";

    public void onCreate(){
        super.onCreate();
        GDTAdSdk.init(this, Params.GDT_APP_ID);
        LogUtils.init("MyApplication===",false);
    }
}
