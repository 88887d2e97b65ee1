/*
 * Starts the app through its own package's launcher intent under Robolectric, with log output
 * routed to standard out, then prints the text of every visible TextView on the front screen. If a
 * dialog is showing, its window is printed instead of the activity's, so a dialog opened at launch
 * is what appears.
 */
package com.torraria.yichanruanzhu.baibao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android's launcher does and prints what the screen shows. No test: run it with
 * mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent names the activity class; asSubclass fails at once if that class is
        // not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launched = Robolectric.buildActivity(activity, intent).setup().get();
        Dialog top = ShadowDialog.getLatestDialog();
        View screen = top != null && top.isShowing() ? top.getWindow().getDecorView() : launched.getWindow().getDecorView();
        print(screen);
    }

    private static void print(View view) {
        // isShown also needs every ancestor to be visible, so text inside hidden containers is
        // skipped; views that are neither TextView nor ViewGroup are ignored.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
