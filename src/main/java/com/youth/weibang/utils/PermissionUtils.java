/*
 * Pending callbacks live in a static SparseArray keyed by the request code passed to
 * ActivityCompat.requestPermissions. onRequestPermissionsResult looks the code up, removes it, and
 * runs the callback only when every permission was granted. Request codes come from a counter that
 * cycles through 256 values starting at BASE_REQUEST_CODE. The two methods that touch the map and
 * the counter are synchronized on the class.
 */
package com.youth.weibang.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.youth.weibang.common.ActivityStack;

/**
 * Runtime permissions, asked for on the screen on top (ActivityStack). A callback runs at once
 * when the permissions are already held, else once the user granted all of them (the screen
 * passes its onRequestPermissionsResult here); it does not run when one was refused.
 */
public class PermissionUtils {

    /** Runs once the permissions are held. */
    public interface PermissionCallback {
        void onPermission();
    }

    /** PermissionHelper's name for the same callback. */
    public interface OnPermissionListener extends PermissionCallback {
    }

    private static final int BASE_REQUEST_CODE = 0x5100;
    private static final SparseArray<PermissionCallback> PENDING = new SparseArray<>();
    private static int nextCode = BASE_REQUEST_CODE;

    public static boolean hasPermission(String permission) {
        Activity top = ActivityStack.getInstance().top();
        // With no activity on the stack, every permission reads as not held.
        return top != null && ContextCompat.checkSelfPermission(top, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static synchronized void requestPermissions(String[] permissions, PermissionCallback callback) {
        // An empty permissions array leaves all true, so the callback runs at once.
        boolean all = true;
        for (String p : permissions) {
            all &= hasPermission(p);
        }
        if (all) {
            callback.onPermission();
            return;
        }
        Activity top = ActivityStack.getInstance().top();
        // With no screen to ask from, the request is dropped and the callback never runs.
        if (top == null) {
            return;
        }
        int code = nextCode++;
        // Codes run from 0x5100 to 0x51ff and then wrap back to the start.
        if (nextCode > BASE_REQUEST_CODE + 0xff) {
            nextCode = BASE_REQUEST_CODE;
        }
        PENDING.put(code, callback);
        ActivityCompat.requestPermissions(top, permissions, code);
    }

    public static void request(String permission, PermissionCallback callback) {
        requestPermissions(new String[]{permission}, callback);
    }

    public static void request(String[] permissions, PermissionCallback callback) {
        requestPermissions(permissions, callback);
    }

    public static void requestPermission(String permission, PermissionCallback callback) {
        request(permission, callback);
    }

    /** The answer to a request made here; other request codes are left alone. */
    public static synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = PENDING.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before the grants are checked, so a refused request leaves no entry behind.
        PENDING.remove(requestCode);
        // The platform gives empty result arrays for an interrupted request; the callback is then
        // dropped.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onPermission();
    }
}
