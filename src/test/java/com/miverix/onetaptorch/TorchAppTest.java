/*
 * Robolectric tests of the torch screen, its services, the rate dialog and settings. Before each
 * test the camera service holds camera 0 without a flash and camera 1 with one, camera 1's torch
 * is off, and the flash feature is present. The helpers launch MainActivity with or without
 * is_from_service, check that button visibility and camera 1's torch agree, and pop started
 * services in order. Config writes persist within a test, so later steps see earlier values.
 */
package com.miverix.onetaptorch;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.*;
import android.os.*;
import android.view.*;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.miverix.onetaptorch.activity.*;
import com.miverix.onetaptorch.services.*;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TorchAppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameras = app.getSystemService(CameraManager.class);
    /**
     * The preferences file where MainActivity keeps the shortcut choice as "yes" or "no".
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.miverix.onetaptorch.OnTop", Context.MODE_PRIVATE);
    private final String store = "market://details?id=com.miverix.onetaptorch";

    @Before
    public void addCameras() throws Exception {
        var withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera 0 gets characteristics without the flash key, so TorchCompat passes over it.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", withFlash);
        cameras.setTorchMode("1", false);
        flash(true);
    }

    private void flash(boolean present) {
        // Toggles the system feature whose absence the tests show MainActivity honouring before it
        // touches the torch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, present);
    }

    /**
     * setup takes the activity to resumed. The extra marks a start from the notification or the
     * overlay button, which the tests expect to light the torch at once.
     */
    private ActivityController<MainActivity> launch(boolean fromService) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("is_from_service", fromService)).setup();
    }

    /**
     * Fails unless the on button is visible exactly when the off button is gone and camera 1's
     * torch matches; then returns that shared state.
     */
    private boolean lit(MainActivity activity) {
        boolean shown = activity.onButton.getVisibility() == View.VISIBLE;
        assertEquals(shown, activity.offButton.getVisibility() == View.GONE);
        assertEquals(shown, shadowOf(cameras).getTorchMode("1"));
        return shown;
    }

    private void nextService(Class<?> service, boolean torchOn) {
        // Started services come back in the order they were started, so each call checks the next
        // one.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, service), intent.getComponent());
        assertEquals(torchOn, intent.getBooleanExtra("turn_flashlight_on", false));
    }

    private void clickDialogButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work, so whatever the click posted has happened before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain start leaves the torch off, starts the notification service with off, asks for
     * POST_NOTIFICATIONS and consumes the Menu key. A start from a service lights the torch and
     * posts on.
     */
    @Test
    public void startShowsTorchOffOrLitFromServiceAndEatsMenuKey() {
        MainActivity activity = launch(false).get();
        assertFalse(lit(activity));
        nextService(FlashlightNotificationService.class, false);
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(lit(launch(true).get()));
        nextService(FlashlightNotificationService.class, true);
    }

    /**
     * Off lights the torch. With the flash feature gone the on button is ignored and the torch
     * stays lit; once the feature is back, on puts the torch out.
     */
    @Test
    public void buttonsSwitchTorchAndOnlyAFlashPutsItOut() {
        MainActivity activity = launch(false).get();
        activity.offButton.performClick();
        assertTrue(lit(activity));
        flash(false);
        activity.onButton.performClick();
        assertTrue(lit(activity));
        flash(true);
        activity.onButton.performClick();
        assertFalse(lit(activity));
    }

    /**
     * The first torch-on comes while the activity is paused and must leave the on button gone. The
     * same call after resume must leave the screen lit.
     */
    @Test
    public void screenFollowsSystemTorchOnlyWhileResumed() throws Exception {
        ActivityController<MainActivity> controller = launch(false).pause();
        cameras.setTorchMode("1", true);
        assertEquals(View.GONE, controller.get().onButton.getVisibility());
        controller.resume();
        cameras.setTorchMode("1", true);
        assertTrue(lit(controller.get()));
    }

    /**
     * SDK_INT is forced to 22 after launch, so the off button takes the old Camera API path, whose
     * parameters must end in torch flash mode. Without the flash feature, openCameraAndTorch
     * leaves the on button gone and toasts no_flashlight_message.
     */
    @Test
    public void belowApi23TheCameraLightsTheFlashOrToastsWithout() {
        MainActivity activity = launch(false).get();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        activity.offButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, MainActivity.camera.getParameters().getFlashMode());
        flash(false);
        activity.openCameraAndTorch();
        assertEquals(View.GONE, activity.onButton.getVisibility());
        assertEquals(app.getString(R.string.no_flashlight_message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * First clears whatever the launch started for a result. Checking the switch and confirming
     * the dialog then requests overlay permission with request code 102. Once overlays are
     * allowed, the result starts the notification service, then OnTopService, and stores "yes".
     * Unchecking stops OnTopService and stores "no"; checking again starts it without another
     * dialog click.
     */
    @Test
    public void shortcutSwitchGetsOverlayPermissionAndKeepsChoice() {
        MainActivity activity = launch(false).get();
        shadowOf(activity).getNextStartedActivityForResult();
        activity.shortcutSwitch.setChecked(true);
        clickDialogButton();
        var request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, request.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        // Delivers the overlay settings result with code 0, RESULT_CANCELED; the services must
        // start all the same.
        shadowOf(activity).receiveResult(request.intent, 0, null);
        nextService(FlashlightNotificationService.class, false);
        nextService(OnTopService.class, false);
        assertEquals("yes", prefs.getString("shortcut", null));
        activity.shortcutSwitch.setChecked(false);
        assertEquals(new ComponentName(app, OnTopService.class), shadowOf(app).getNextStoppedService().getComponent());
        assertEquals("no", prefs.getString("shortcut", null));
        activity.shortcutSwitch.setChecked(true);
        nextService(OnTopService.class, false);
    }

    /**
     * A stored "YES" alone does not check the switch: with OnTopService not running, the switch
     * starts off and the choice is rewritten to "no". Once the activity manager lists OnTopService
     * as running, the same "YES" gives a checked switch.
     */
    @Test
    public void switchAtStartFollowsRunningServiceAndStoredChoice() {
        prefs.edit().putString("shortcut", "YES").commit();
        assertFalse(launch(false).get().shortcutSwitch.isChecked());
        assertEquals("no", prefs.getString("shortcut", null));
        prefs.edit().putString("shortcut", "YES").commit();
        var running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, OnTopService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        assertTrue(launch(false).get().shortcutSwitch.isChecked());
    }

    /**
     * Stores one config value, launches from a service so the torch is lit, presses Back and
     * checks that the torch went out.
     */
    private MainActivity back(String key, String value) {
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        MainActivity activity = launch(true).get();
        activity.onBackPressed();
        assertFalse(shadowOf(cameras).getTorchMode("1"));
        return activity;
    }

    /**
     * rate_intent "no" finishes at once. "Positive" shows the dialog instead; clicking rate opens
     * the store, and the dismissal then finishes the screen. With rate_intent still "Positive",
     * mode NONE finishes, ALL keeps the dialog up, and rate_enabled "false" finishes.
     */
    @Test
    public void backPutsTorchOutThenAsksForRatingOrFinishes() {
        assertTrue(back("rate_intent", "no").isFinishing());
        MainActivity activity = back("rate_intent", "Positive");
        assertFalse(activity.isFinishing());
        clickDialogButton();
        assertEquals(store, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertTrue(back("rate_mode", "NONE").isFinishing());
        assertFalse(back("rate_mode", "ALL").isFinishing());
        assertTrue(back("rate_enabled", "false").isFinishing());
    }

    /**
     * The settings button opens SettingsActivity. Its fragment's first preference opens the store
     * link, and the home (Up) item finishes the screen.
     */
    @Test
    public void settingsButtonOpensSettingsWithRateItemAndUp() {
        MainActivity main = launch(false).get();
        main.settingsButton.performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        var fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.getPreferenceScreen().getPreference(0).performClick();
        assertEquals(store, shadowOf(settings).getNextStartedActivity().getDataString());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    /**
     * One service instance is started twice on the same mutated intent, with the extra true and
     * then false. Each start must replace the foreground notification's text and keep
     * is_from_service on its tap intent.
     */
    @Test
    public void notificationSaysTorchStateAndOpensScreenFlagged() {
        Intent start = new Intent(app, FlashlightNotificationService.class);
        var service = Robolectric.buildService(FlashlightNotificationService.class, start).create();
        for (boolean torchOn : new boolean[] {true, false}) {
            service.withIntent(start.putExtra("turn_flashlight_on", torchOn)).startCommand(0, 1);
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals(app.getString(torchOn ? R.string.torch_on : R.string.torch_off), notification.extras.getString(Notification.EXTRA_TEXT));
            assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("is_from_service", false));
        }
    }

    /**
     * Creating OnTopService adds one window view. Clicking it starts the screen with
     * is_from_service, and destroying the service leaves no window views.
     */
    @Test
    public void onTopButtonShowsWhileServiceRunsAndOpensScreenFlagged() {
        var service = Robolectric.buildService(OnTopService.class).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        windows.getViews().get(0).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("is_from_service", false));
        service.destroy();
        assertTrue(windows.getViews().isEmpty());
    }
}
