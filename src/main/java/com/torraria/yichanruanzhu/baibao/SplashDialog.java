/*
 * Dialog that shows a splash layout for about two seconds and then dismisses itself. showSplash
 * shows it and posts message 0. The main-looper handler turns that into a delayed message 1, which
 * dismisses the dialog and notifies the listener.
 */
package com.torraria.yichanruanzhu.baibao;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

public class SplashDialog extends Dialog {
    private SplashListener listener;

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
    }

    public void showSplash() {
        show();
        mSplashHandler.sendEmptyMessage(0);
    }

    /**
     * Must be called before the two-second delay ends, because the dismiss step calls the listener
     * without a null check.
     */
    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_dialog_main);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //拦截返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so the splash cannot be closed early.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Example: calls at 0 ms and 500 ms queue message 1 for 2000 and 2500 ms. The
                    // first run removes the second, so dismissal happens once.
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.sendEmptyMessageDelayed(1, 2000);
                    break;
                case 1:
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    dismiss();
                    listener.onSplashDismiss();
                    break;
            }
        }
    };
}
