// Replacement for the permission library (no registry serves it): asks for several permissions
// through the ActivityResult API and hands the outcome to its listeners.
package com.zipoapps.permissions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permission.DeniedListener;
import permission.GrantedListener;
import permission.PermanentlyDeniedListener;
import permission.PermissionChecker;
import permission.RationaleListener;

public class MultiplePermissionsRequester {

    public final AppCompatActivity activity;
    public final String[] permissions;
    public RationaleListener rationaleListener;
    public DeniedListener deniedListener;
    public GrantedListener grantedListener;
    public PermanentlyDeniedListener permanentlyDeniedListener;
    private final ActivityResultLauncher<String[]> launcher;

    public MultiplePermissionsRequester(AppCompatActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                result -> (!result.containsValue(false) ? grantedListener.callback
                        : rationaleDue() ? deniedListener.callback : permanentlyDeniedListener.callback).run());
    }

    public void request() {
        if (Arrays.stream(permissions).allMatch(permission -> PermissionChecker.isGranted(activity, permission))) {
            grantedListener.callback.run();
        } else if (rationaleDue()) {
            rationaleListener.callback.run();
        } else {
            launcher.launch(permissions);
        }
    }

    private boolean rationaleDue() {
        return Arrays.stream(permissions).anyMatch(permission -> ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
    }
}
