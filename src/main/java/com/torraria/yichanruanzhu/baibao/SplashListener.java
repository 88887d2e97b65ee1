/*
 * Callback fired once SplashDialog has dismissed itself after its delay.
 */
package com.torraria.yichanruanzhu.baibao;

public interface  SplashListener {
    void  onSplashDismiss();
}
