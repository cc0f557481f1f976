/*
 * Main flashlight screen: it switches the torch on and off, keeps a notification service running
 * and manages an optional overlay shortcut service. On API 23 and above the torch goes through
 * TorchCompat and a registered TorchCallback. Below that it holds a static legacy Camera, opened
 * with torch flash mode by openCameraAndTorch and released by stopCamera. The shortcut switch, the
 * shared preference under shortcut_pref and the running OnTopService are kept in step. Leaving
 * runs through onFinishRequested, which may show a rating dialog before finishing.
 */
package com.miverix.onetaptorch.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import util.IntentUtils;
import util.TorchCompat;

import com.miverix.onetaptorch.R;
import com.miverix.onetaptorch.services.FlashlightNotificationService;
import com.miverix.onetaptorch.services.OnTopService;
import com.zipoapps.permissions.MultiplePermissionsRequester;
import com.zipoapps.permissions.PermissionRequester;

import rate.RateHelper;

import java.io.IOException;

import common.ActivityClickListener;
import common.BaseActivity;
import common.RationaleAction;
import common.TorchCallback;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import permission.DeniedListener;
import permission.GrantedListener;
import permission.PermanentlyDeniedListener;
import permission.PermissionChecker;
import permission.RationaleListener;

import helper.DeniedAction;
import helper.PermanentlyDeniedAction;

import app.AfterActionTask;
import app.AppContainer;
import app.ConfigStore;
import app.RateAction;

import handler.GrantedAction;

import config.ConfigReader;
import config.RateSettings;

import listener.Callback;

public class MainActivity extends BaseActivity implements Callback {

    public ImageView onButton = null;
    public ImageView offButton = null;
    public ImageView settingsButton = null;
    /**
     * Static, so it outlives this activity instance; only the pre-23 path sets it
     * (openCameraAndTorch) and clears it (stopCamera).
     */
    public static Camera camera;
    public Camera.Parameters parameters = null;
    public SwitchCompat shortcutSwitch;

    public SharedPreferences prefs = null;

    /**
     * Non-null only between onResume and onPause on API 23+, so each registration is matched by
     * exactly one unregistration.
     */
    public TorchCallback torchCallback = null;
    public final MultiplePermissionsRequester permissionsRequester = new MultiplePermissionsRequester(this,
            new String[]{"android.permission.CAMERA"});

    @Override
    public final void onFinishRequested() {
        // The torch is switched off before the rate dialog or exit decision, so leaving never
        // keeps the light on.
        stopCamera();

        AppContainer container = AppContainer.Companion.getInstance();

        RateHelper rateHelper = container.rateHelper;
        RateSettings rateSettings = rateHelper.settings;

        boolean isEnabled = rateSettings.getBoolean(RateSettings.ENABLED);
        boolean showRateDialog;
        if (isEnabled) {
            // NONE never shows the dialog and ALL always does. VALIDATE_INTENT reads the
            // "rate_intent" config string, with "" as the default, and shows the dialog only if
            // IntentUtils accepts it against "positive".
            RateHelper.Mode mode = rateSettings.getMode(RateSettings.MODE);
            switch (mode) {
                case NONE:
                    showRateDialog = false;
                    break;
                case ALL:
                    showRateDialog = true;
                    break;
                case VALIDATE_INTENT:
                    ConfigStore configStore = rateHelper.configStore;
                    String value = ConfigReader.DefaultImpls.getString(configStore, "rate_intent", "");
                    showRateDialog = IntentUtils.isPositive(value, "positive");
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            showRateDialog = false;
        }

        // While the rate dialog is up the activity stays open and RateAction takes over. Otherwise
        // exitHandler decides whether to finish now.
        boolean shouldFinish = !showRateDialog;
        if (showRateDialog) {
            RateHelper.show(this, new RateAction(this, container));
        } else {
            shouldFinish = container.exitHandler.shouldFinish(this);
        }

        if (shouldFinish) {
            finish();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        onButton = findViewById(R.id.on);
        offButton = findViewById(R.id.off);
        settingsButton = findViewById(R.id.settings);

        shortcutSwitch = findViewById(R.id.switch_shortcut);

        prefs = getApplicationContext().getSharedPreferences("com.miverix.onetaptorch.OnTop", MODE_PRIVATE);

        Intent intent = getIntent();
        // A launch carrying is_from_service=true lights the torch at once and tells the
        // notification service it is on; any other launch starts that service in the off state.
        if (intent != null && intent.getBooleanExtra("is_from_service", false)) {
            turnOn();
            startFlashlightService(true);
        } else {
            startFlashlightService(false);
        }


        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean isServiceRunning = false;
        // Only OnTopService is looked for. Its absence is the signal that the stored "yes" is
        // stale.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (OnTopService.class.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }

        // These setChecked calls run before the switch listener is attached below, so restoring
        // the state here never starts or stops the overlay service.
        if (!isServiceRunning) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(R.string.shortcut_pref), getString(R.string.no));
            editor.apply();

            shortcutSwitch.setChecked(false);
        } else {
            String shortcutPref = prefs.getString(getString(R.string.shortcut_pref), null);
            // A missing value or "no" unchecks the switch; "yes" checks it. Any other stored
            // string leaves the switch as the layout set it.
            if (shortcutPref == null || shortcutPref.equalsIgnoreCase(getString(R.string.no))) {
                shortcutSwitch.setChecked(false);
            } else if (shortcutPref.equalsIgnoreCase(getString(R.string.yes))) {
                shortcutSwitch.setChecked(true);
            }
        }

        if (Build.VERSION.SDK_INT >= 33) {
            new PermissionRequester(this).request();
        }

        settingsButton.setOnClickListener(new ActivityClickListener(this, 0));

        onButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

                    // The on button is visible while the torch is lit, so tapping it switches the
                    // torch off and brings back the off button.
                    onButton.setVisibility(View.GONE);
                    offButton.setVisibility(View.VISIBLE);

                    stopCamera();
                    // After the torch is off, an AfterActionTask coroutine is launched in the
                    // lifecycle scope, so it is cancelled if the activity is destroyed.
                    BuildersKt.launch(
                            LifecycleOwnerKt.getLifecycleScope(MainActivity.this),
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            new AfterActionTask(0, AppContainer.Companion.getInstance(), MainActivity.this, -1, null, null));

                }
            }
        });

        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOn();
            }
        });

        shortcutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking asks for overlay permission first; the service starts only once it is
                // held. Unchecking stops the service and stores "no". The inner setChecked(false)
                // changes nothing, so it does not fire this listener again.
                if (isChecked) {
                    requestOverlayPermission();
                } else {
                    stopService(new Intent(MainActivity.this, OnTopService.class));
                    shortcutSwitch.setChecked(false);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(getString(R.string.shortcut_pref), getString(R.string.no));
                    editor.apply();
                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23) {
            // With a null handler the torch callbacks are delivered on the main thread's looper.
            torchCallback = new TorchCallback(this);
            ((CameraManager) getSystemService(Context.CAMERA_SERVICE)).registerTorchCallback(torchCallback, null);
        }
    }

    @Override
    public final void onCameraReady() {
        // Called through the Callback interface; it takes the same path as tapping the off button.
        turnOn();
    }

    public final void stopCamera() {
        // On API 23+ no Camera object is held, so the torch mode is simply cleared and the legacy
        // fields are not touched.
        if (Build.VERSION.SDK_INT >= 23) {
            TorchCompat.setTorchMode(this, false);
            return;
        }

        if (camera != null) {
            onButton.setVisibility(View.GONE);
            offButton.setVisibility(View.VISIBLE);

            // Release errors are only logged; camera is nulled either way, so a later turnOn opens
            // a fresh instance.
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    public final void turnOn() {
        // The UI switches to the lit state before the hardware call. openCameraAndTorch restores
        // it if opening fails.
        offButton.setVisibility(View.GONE);
        onButton.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 23) {
            TorchCompat.setTorchMode(this, true);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                MultiplePermissionsRequester requester = this.permissionsRequester;
                boolean allGranted = true;
                for (String perm : requester.permissions) {
                    if (!PermissionChecker
                            .isGranted(requester.activity, perm)) {
                        allGranted = false;
                        break;
                    }
                }
                // Ask for the camera permission first; the torch is opened from the listeners
                if (!allGranted) {
                    requester.rationaleListener = new RationaleListener(new RationaleAction(this));
                    requester.deniedListener = new DeniedListener(new DeniedAction(this));
                    requester.grantedListener = new GrantedListener(new GrantedAction(this));
                    requester.permanentlyDeniedListener = new PermanentlyDeniedListener(new PermanentlyDeniedAction(this));
                    requester.request();
                    return;
                }
            }
            openCameraAndTorch();
        }
    }

    public final void openCameraAndTorch() {

        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            try {
                camera = Camera.open();
                parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);

                // No view shows the preview, so it is bound to an offscreen texture. A failure to
                // bind is only logged and the preview is still started.
                SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
                try {
                    camera.setPreviewTexture(mPreviewTexture);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                camera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
                offButton.setVisibility(View.VISIBLE);
                onButton.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            offButton.setVisibility(View.VISIBLE);
            onButton.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.no_flashlight_message), Toast.LENGTH_LONG).show();
        }
    }

    public final void requestOverlayPermission() {

        // Below API 23 the overlay permission is granted at install time, so the service starts
        // directly.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_rationale_title));
            builder.setMessage(getString(R.string.permission_rationale_appear_on_top_message));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    // Request code 102 brings control back through onActivityResult, which calls
                    // this method again. That call either shows the dialog again or starts the
                    // service once permission is held.
                    AppContainer.Companion.getInstance().prepareForExternalActivity();
                    startActivityForResult(intent, 102);
                }
            });

            // Unchecking the switch fires its listener, which stops the service and stores "no".
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> shortcutSwitch.setChecked(false));
            builder.create().show();
        } else {
            startOnTopService();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 23) {
            ((CameraManager) getSystemService(CAMERA_SERVICE)).unregisterTorchCallback(torchCallback);
            torchCallback = null;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_MENU keeps the hardware menu key from reaching the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public final void startFlashlightService(boolean turnItOn) {
        // Below API 23 no notification service is started at all.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(this, FlashlightNotificationService.class);
            intent.putExtra("turn_flashlight_on", turnItOn);

            // From API 26 a background start needs startForegroundService, and the service must
            // then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            requestOverlayPermission();
        }
    }

    public final void startOnTopService() {
        startService(new Intent(MainActivity.this, OnTopService.class));

        // If the switch is already checked this does not fire the listener again, so no second
        // permission request follows.
        shortcutSwitch.setChecked(true);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getString(R.string.shortcut_pref), getString(R.string.yes));
        editor.apply();
    }
}
