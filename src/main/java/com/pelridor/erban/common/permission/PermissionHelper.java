package com.pelridor.erban.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks them, asks for them (explaining why first when the system says the
 * user turned them down before), sorts the answer, and sends the user to the app's settings when
 * a permission stays denied.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** What the asking screen hears back. */
    public interface PermissionResultListener {
        void onPermissionGranted();

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsRationale(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. When the user turned any of them down before, the rationale is
     * shown first and the listener (the activity, if it is one) hears onPermissionsRationale.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... permissions) {
        List<String> explain = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                explain.add(permission);
            }
        }
        if (explain.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }
        if (activity instanceof PermissionResultListener) {
            ((PermissionResultListener) activity).onPermissionsRationale(requestCode, explain);
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Sorts the system's answer: all granted, or the list of those denied. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionResultListener listener) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (listener == null || permissions.length == 0) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }

    /** Explains that the app needs the denied permissions; the positive button opens the app's settings. */
    public static void showPermissionSettingsDialog(final Activity activity, String message, int positiveRes, int negativeRes,
                                                    DialogInterface.OnClickListener negativeListener, List<String> perms) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveRes, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(negativeRes, negativeListener)
                .show();
    }
}
