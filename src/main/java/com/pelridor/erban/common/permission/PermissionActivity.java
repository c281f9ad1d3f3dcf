package com.pelridor.erban.common.permission;

/**
 * Holds the callback a screen gives when it asks for runtime permissions (see
 * BaseActivity.requestPermissionsWithRationale).
 */
public final class PermissionActivity {

    private PermissionActivity() {
    }

    /** Called once all the permissions asked for are granted; screens answer under either name. */
    public interface PermissionResultListener {
        default void onGranted() {
            superPermission();
        }

        void superPermission();
    }
}
