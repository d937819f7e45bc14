/*
 * Wraps Android runtime-permission checks and requests so callers use one code path on every API
 * level: each other method first tests isRuntimePermissionSupported and, on older devices, treats
 * permissions as granted, skips requests and reports no rationale. The TargetApi annotations mark
 * the API 23 calls, which that runtime check guards.
 */
package com.lge.callforwarding.util;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    public static final String[] PHONE_PERMISSION_GROUP = {
            permission.CALL_PHONE,
            permission.READ_PHONE_STATE
    };

    public static final int REQUEST_CODE_PHONE_PERMISSION = 10000;

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermissions(Context context, String permission) {
        if (isRuntimePermissionSupported()) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static boolean isRuntimePermissionSupported() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 on.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Starts true so an empty array, or a device below API 23, counts as granted; the loop
        // stops at the first denied permission, leaving the result false.
        boolean permissionGranted = true;
        if (isRuntimePermissionSupported()) {
            for (String permission : permissions) {
                permissionGranted = hasPermissions(context, permission);
                if (!permissionGranted) {
                    break;
                }
            }
        }

        return permissionGranted;
    }

    public static void requestPermissionsIfNeeded(Activity activity, String[] permissions) {
        if (isRuntimePermissionSupported()) {
            // Uses request code 0 and asks for every listed permission without checking which are
            // already granted; use the three-argument overload to get
            // REQUEST_CODE_PHONE_PERMISSION back in the result callback.
            requestPermissionsIfNeeded(activity, permissions, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionsIfNeeded(Activity activity, String[] permissions, int
            requestCode) {
        if (isRuntimePermissionSupported()) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionsIfNeeded(Fragment fragment, String[] permissions, int
            requestCode) {
        if (isRuntimePermissionSupported()) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String
            permission) {
        return isRuntimePermissionSupported() ? activity.shouldShowRequestPermissionRationale
                (permission) : false;
    }

}
