/*
 * Checks the main screen's navigation drawer and the settings, theme and back navigation it leads
 * to. Each test starts from a newly built MainActivity. selectInDrawer opens the drawer with the
 * toolbar's image button, taps an entry by position and checks that the drawer closes. Settings
 * are checked both through the values AppUtils reads back and through the labels shown on screen.
 */
package welrero.appsecurity.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bullshit.dontopen.AppUtils;
import bullshit.dontopen.SettingsFragment;
import bullshit.dontopen.ThemeFragment;
import bullshit.dontopen.AllAppsFragment;
import bullshit.dontopen.IntruderSelfieFragment;
import bullshit.dontopen.MoreFragment;
import welrero.appsecurity.applock.activity.ExitAppsActivity;
import welrero.appsecurity.applock.activity.MainActivity;
import welrero.appsecurity.applock.pattern.UnlockGesturePasswordActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        main = StartApp.build(new Intent(app, MainActivity.class));
    }

    /** Opens the drawer with the toolbar's button and taps the entry. */
    private void selectInDrawer(int position) {
        // The drawer toggle is found as an ImageButton child of the toolbar instead of by id, and
        // every such child is clicked.
        ViewGroup toolbar = (ViewGroup) main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ListView drawer = (ListView) main.findViewById(R.id.fragment_navigation_drawer);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // Idling runs the pending looper work before the row at that position is taken and
        // clicked.
        TestSupport.idle();
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        TestSupport.idle();
        assertEquals(View.GONE, drawer.getVisibility());
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void drawerEntriesShowTheirScreensAndTitles() {
        // Drawer positions 0 to 4 map, in order, to these fragments and action bar titles.
        Class<?>[] screens = {AllAppsFragment.class, ThemeFragment.class, IntruderSelfieFragment.class, SettingsFragment.class, MoreFragment.class};
        String[] titles = {"All Applications", "Theme", "Intruder Selfie", "Settings", "More"};
        for (int position = 0; position < screens.length; position++) {
            selectInDrawer(position);
            assertEquals(screens[position], main.getFragmentManager().findFragmentById(R.id.container_body).getClass());
            assertEquals(titles[position], main.getActionBar().getTitle());
        }
    }

    @Test
    public void settingsStoresTheChosenLimitDelayAndSwitches() {
        selectInDrawer(3);
        // A single list panel serves both the unlock-limit choice and the delay choice, and it
        // hides after each pick.
        ListView panel = (ListView) main.findViewById(R.id.listtimes);
        click(main.getWindow().getDecorView(), R.id.llunlocklimit);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestSupport.idle();
        // Row 2 of the limit choices stores "3 Times".
        panel.performItemClick(panel.getChildAt(2), 2, 2);
        assertEquals(View.GONE, panel.getVisibility());
        click(main.getWindow().getDecorView(), R.id.lldelaytime);
        TestSupport.idle();
        // Row 3 of the delay choices stores "1 minute", and both labels update to match the stored
        // values.
        panel.performItemClick(panel.getChildAt(3), 3, 3);
        assertEquals("3 Times", AppUtils.getUnlocklimit(app));
        assertEquals("3 Times", ((TextView) main.findViewById(R.id.txtunlockinglimit)).getText().toString());
        assertEquals("1 minute", AppUtils.getDelayTime(app));
        assertEquals("1 minute", ((TextView) main.findViewById(R.id.txtsec)).getText().toString());

        ((Switch) main.findViewById(R.id.switchhidepattern)).setChecked(true);
        // Checking the hide-pattern switch stores false, the value that LockPatternViewTest shows
        // hides the drawn path.
        assertFalse(AppUtils.getHidePatternValue(app));
        ((Switch) main.findViewById(R.id.switchfake)).setChecked(true);
        // Turning the fake switch on stores true and opens an explanation dialog.
        assertTrue(AppUtils.getFake(app));
        Dialog explanation = ShadowDialog.getLatestDialog();
        // That dialog's OK sets the fake value back to false and closes the dialog.
        click(explanation.getWindow().getDecorView(), R.id.txtok);
        assertFalse(AppUtils.getFake(app));
        assertFalse(explanation.isShowing());
    }

    @Test
    public void themeTileIsStoredMarkedAndUsedByTheUnlockScreen() {
        selectInDrawer(1);
        // The third tile stores layout id 3 and shows only the third check mark, index 2 in marks.
        click(main.getWindow().getDecorView(), R.id.llthird);
        assertEquals(3, AppUtils.getlayoutid(app));
        int[] marks = {R.id.imgok1, R.id.imgok2, R.id.imgok3, R.id.imgok4, R.id.imgok5, R.id.imgok6, R.id.imgok7};
        for (int i = 0; i < marks.length; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, main.findViewById(marks[i]).getVisibility());
        }
        Activity unlock = StartApp.build(new Intent(app, UnlockGesturePasswordActivity.class).putExtra("closeapp", "0"));
        // The unlock screen's main layout takes its background from the stored theme.
        assertEquals(R.drawable.butterflybg1,
                shadowOf(unlock.findViewById(R.id.llmainunlock).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backOpensTheExitScreen() {
        // Back opens the exit screen, and its "no" button returns to MainActivity.
        main.onBackPressed();
        Activity exit = StartApp.build(shadowOf(main).getNextStartedActivity());
        assertTrue(exit instanceof ExitAppsActivity);
        click(exit.getWindow().getDecorView(), R.id.btnno);
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }
}
