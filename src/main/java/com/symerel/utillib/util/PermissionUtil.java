/*
 * Runs a callback once every requested permission is granted, asking the system when any is
 * missing. Only one request is pending at a time, kept in static fields; BaseActivity forwards the
 * answer to onRequestPermissionsResult, which runs the callback only if all results are granted
 * and otherwise shows the stored tip.
 */
package com.symerel.utillib.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtil {
    private static final int REQUEST_CODE = 7001;
    private static Callback pending;
    private static String pendingTip;

    public interface Callback {
        void onGranted();
    }

    public static void request(Activity activity, String[] permissions, String tip, Callback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A second request before the answer replaces the pending callback and tip.
                pending = callback;
                pendingTip = tip;
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onGranted();
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // Results with another code, or with no pending callback, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) return;
        Callback callback = pending;
        // Cleared before use, so a repeated result cannot run the callback twice.
        pending = null;
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) callback.onGranted();
        else Toast.makeText(activity, pendingTip, Toast.LENGTH_SHORT).show();
    }
}
