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

    public final AppCompatActivity c;
    public final String[] e;
    public RationaleListener f;
    public DeniedListener g;
    public GrantedListener h;
    public PermanentlyDeniedListener i;
    private final ActivityResultLauncher<String[]> launcher;

    public MultiplePermissionsRequester(AppCompatActivity activity, String[] permissions) {
        c = activity;
        e = permissions;
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                result -> (!result.containsValue(false) ? h.callback : rationaleDue() ? g.callback : i.callback).run());
    }

    public void i() {
        if (Arrays.stream(e).allMatch(permission -> PermissionChecker.isGranted(c, permission))) {
            h.callback.run();
        } else if (rationaleDue()) {
            f.callback.run();
        } else {
            launcher.launch(e);
        }
    }

    private boolean rationaleDue() {
        return Arrays.stream(e).anyMatch(permission -> ActivityCompat.shouldShowRequestPermissionRationale(c, permission));
    }
}
