/*
 * Exercises app locking: marking apps as locked in the main list, and AppCheckService covering a
 * locked foreground app with either the unlock dialog or a fake crash dialog. It also covers the
 * service's lockout timing and the intruder selfie taken on a wrong pattern. The foreground app is
 * simulated by adding usage stats, each newer than the last, through Robolectric's
 * UsageStatsManager shadow. The tests then sleep and idle until the expected dialog or state
 * appears. Each test starts with a saved pattern and two installed packages, and tearDown destroys
 * any service a test created.
 */
package welrero.appsecurity.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrero.appsecurity.applock.TestSupport.draw;
import static welrero.appsecurity.applock.TestSupport.installApp;
import static welrero.appsecurity.applock.TestSupport.savePattern;

import android.Manifest;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import bullshit.dontopen.LockedAppStore;
import bullshit.dontopen.PasswordFailureHandler;
import bullshit.dontopen.PreferenceWriter;
import welrero.appsecurity.applock.activity.MainActivity;
import welrero.appsecurity.applock.pattern.UnlockGesturePasswordActivity;
import welrero.appsecurity.applock.services.AppCheckService;
import welrero.appsecurity.applock.view.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class LockingTest {

    /**
     * The package that tests lock and bring to the front.
     */
    private static final String NOTES = "com.example.notes";

    private final Context app = RuntimeEnvironment.getApplication();
    private ServiceController<AppCheckService> service;
    /**
     * Starts at wall-clock time and grows by 1000 ms on each bringToFront, so each new usage entry
     * is the latest.
     */
    private long usageTime = System.currentTimeMillis();

    @Before
    public void setUp() {
        // previousApp is static and outlives a single test, so it is emptied before each one.
        AppCheckService.previousApp = "";
        savePattern(0, 1, 2, 5);
        installApp(NOTES, "Notes");
        installApp("com.example.maps", "Maps");
    }

    @After
    public void tearDown() {
        // Tests that never build the service leave this null.
        if (service != null) {
            service.destroy();
        }
    }

    /** Makes the package the most recently used one. */
    private void bringToFront(String packageName) {
        usageTime += 1000;
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // Each entry spans the last 1 ms up to usageTime, with the last use at usageTime.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(usageTime - 1).setLastTimeStamp(usageTime)
                .setLastTimeUsed(usageTime).build());
    }

    /** Lets the service's one-second timer run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 50 rounds of a 100 ms sleep plus an idle, about five seconds in total,
        // before the final assertion fails.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            TestSupport.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean showing(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing and contains the given view, so an older or
        // dismissed dialog does not match.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    private Dialog startServiceOnLockedApp() throws InterruptedException {
        new LockedAppStore(app).setLocked(NOTES, true);
        bringToFront(NOTES);
        service = Robolectric.buildService(AppCheckService.class).create();
        // The unlock dialog is recognised by its pattern view.
        waitFor(() -> showing(R.id.gesturepwd_unlock_lockview));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void switchingAnAppInTheListLocksAndUnlocksIt() {
        MainActivity main = StartApp.build(new Intent(app, MainActivity.class));
        ListView list = (ListView) main.findViewById(R.id.applist);
        Switch notesSwitch = null;
        // Rows are matched by their displayed app name instead of by position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.appname)).getText().toString().equals("Notes")) {
                notesSwitch = (Switch) list.getChildAt(i).findViewById(R.id.switchlock);
            }
        }
        assertNotNull(notesSwitch);
        // The first click leaves exactly NOTES locked, and the second click unlocks it again.
        notesSwitch.performClick();
        assertEquals(java.util.Arrays.asList(NOTES), new LockedAppStore(app).getLocked(app));
        notesSwitch.performClick();
        assertTrue(new LockedAppStore(app).getLocked(app).isEmpty());
    }

    @Test
    public void serviceCoversALockedAppWithTheUnlockDialogOrTheFakeCrash() throws InterruptedException {
        Dialog unlock = startServiceOnLockedApp();
        // The unlock dialog shows the locked app's icon.
        assertNotNull(((ImageView) unlock.findViewById(R.id.imgviewicon)).getDrawable());
        // Drawing the saved pattern dismisses the dialog.
        draw((LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview), 0, 1, 2, 5);
        assertFalse(unlock.isShowing());

        bringToFront("com.example.maps");
        // Moving to another app empties previousApp before NOTES is brought back.
        waitFor(() -> AppCheckService.previousApp.isEmpty());

        // With the fake value stored as false, bringing NOTES forward shows the crash dialog with
        // its OK button.
        new PreferenceWriter(app).setFake("setfake", false);
        bringToFront(NOTES);
        waitFor(() -> showing(R.id.ok_btn));
        Dialog backed = ShadowDialog.getLatestDialog();
        // The message is built from the app label "Notes".
        assertEquals("Unfortunately Notes has stopped ", ((TextView) backed.findViewById(R.id.crash_message)).getText().toString());
        // Back on the crash dialog starts a home intent, but the dialog stays open until another
        // app comes to the front.
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        bringToFront("com.example.maps");
        waitFor(() -> !backed.isShowing());

        bringToFront(NOTES);
        waitFor(() -> showing(R.id.ok_btn));
        Dialog crash = ShadowDialog.getLatestDialog();
        // A tap on OK goes home, while a long press replaces the crash dialog with the unlock
        // dialog.
        crash.findViewById(R.id.ok_btn).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        crash.findViewById(R.id.ok_btn).performLongClick();
        assertTrue(showing(R.id.gesturepwd_unlock_lockview));
    }

    @Test
    public void aStartRequestDoesNotStartTheRunningServiceAgain() {
        // The service is already created before the start command arrives, and no further service
        // start is recorded.
        service = Robolectric.buildService(AppCheckService.class).create().startCommand(0, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void serviceLockoutFollowsTheChosenLimitAndDelay() throws InterruptedException {
        new PreferenceWriter(app).setUnlocklimit("setunlocklimit", "2 Times");
        new PreferenceWriter(app).setDelayTime("setdelaytime", "20 second");
        // With a limit of 2, two wrong patterns leave 0 tries.
        Dialog unlock = startServiceOnLockedApp();
        LockPatternView view = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        draw(view, 0, 3, 6, 7);
        TestSupport.idleFor(2000);
        draw(view, 0, 3, 6, 7);
        assertTrue(((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString().endsWith("Re-enter 0 Times"));
        // The view is disabled after 2 seconds and accepts input again after 21 more seconds, past
        // the 20-second delay.
        TestSupport.idleFor(2000);
        assertFalse(view.isEnabled());
        TestSupport.idleFor(21000);
        assertTrue(view.isEnabled());
    }

    @Test
    public void countedWrongPatternTakesASelfieThatTheIntruderScreenLists() {
        // The camera permission is granted, but no camera is registered yet, so the first wrong
        // pattern saves no file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File folder = PasswordFailureHandler.getSelfieFolder(app);
        UnlockGesturePasswordActivity unlock = StartApp.build(
                new Intent(app, UnlockGesturePasswordActivity.class).putExtra("closeapp", "0"));
        draw(TestSupport.patternView(unlock), 0, 3, 6, 7);
        assertEquals(0, folder.listFiles().length);

        // After a front-facing camera is registered at index 0, the next wrong pattern saves
        // exactly one file in the selfie folder.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        draw(TestSupport.patternView(unlock), 0, 3, 6, 7);
        assertEquals(1, folder.listFiles().length);

        MainActivity main = StartApp.build(new Intent(app, MainActivity.class));
        // Drawer position 2 is the Intruder Selfie screen, which lists the one file and hides its
        // empty-state text.
        main.onDrawerItemSelected(null, 2);
        TestSupport.idle();
        ListView selfies = (ListView) main.findViewById(R.id.listselfie);
        assertEquals(1, selfies.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.txtnoselfie).getVisibility());
    }
}
