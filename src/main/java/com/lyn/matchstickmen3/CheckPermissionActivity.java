/*
 * Requests only the runtime permissions not yet held and turns the outcome into one of two
 * abstract callbacks. requestRunTimePermission either calls onGrantedAll at once when nothing is
 * missing, or starts one system request whose answer later arrives in onRequestPermissionsResult,
 * which then picks onGrantedAll or onDenied.
 */
package com.lyn.matchstickmen3;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports whether all of them were granted.
 */
public abstract class CheckPermissionActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    public void requestRunTimePermission(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGrantedAll();
        } else {
            // Only the missing permissions are requested; for example, asking for READ_PHONE_STATE
            // and CAMERA with CAMERA already granted puts only READ_PHONE_STATE in the request.
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, which counts as a denial.
        boolean grantedAll = grantResults.length > 0;
        // AND-ing each result keeps grantedAll true only if every entry is PERMISSION_GRANTED;
        // {GRANTED, DENIED} ends false.
        for (int result : grantResults) {
            grantedAll &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (grantedAll) {
            onGrantedAll();
        } else {
            onDenied();
        }
    }

    public abstract void onGrantedAll();

    public abstract void onDenied();
}
