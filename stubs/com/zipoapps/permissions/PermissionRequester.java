// Replacement for the permission library (no registry serves it): asks for the notification
// permission through the ActivityResult API when it is not granted.
package com.zipoapps.permissions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import permission.PermissionChecker;

public class PermissionRequester {

    private final AppCompatActivity activity;
    private final ActivityResultLauncher<String> launcher;

    public PermissionRequester(AppCompatActivity activity) {
        this.activity = activity;
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });
    }

    public void request() {
        if (!PermissionChecker.isGranted(activity, "android.permission.POST_NOTIFICATIONS")) {
            launcher.launch("android.permission.POST_NOTIFICATIONS");
        }
    }
}
