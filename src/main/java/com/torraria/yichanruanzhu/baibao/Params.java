/*
 * Constant identifiers for the ad SDK: the app ID and one placement ID per ad format.
 */
package com.torraria.yichanruanzhu.baibao;

public interface Params {
    String GDT_APP_ID = "YOUR_GDT_APP_ID";
    String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    String GDT_NATIVE_ID = "YOUR_GDT_NATIVE_ID";
    String GDT_REWARD_ID = "YOUR_GDT_REWARD_ID";

}
