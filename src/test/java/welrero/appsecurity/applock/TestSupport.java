package welrero.appsecurity.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import welrero.appsecurity.applock.view.LockPatternView;

/** Drives the screens as a user would. */
final class TestSupport {

    /** The pattern through the dots given as indexes 0 to 8, row by row. */
    static void draw(LockPatternView view, int... dots) {
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            x = view.getPaddingLeft() + (dots[i] % 3 + 0.5f) * cellWidth;
            y = view.getPaddingTop() + (dots[i] / 3 + 0.5f) * cellHeight;
            touch(view, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, time, MotionEvent.ACTION_UP, x, y);
    }

    static void touch(LockPatternView view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static List<LockPatternView.Cell> cells(int... dots) {
        List<LockPatternView.Cell> cells = new ArrayList<LockPatternView.Cell>();
        for (int dot : dots) {
            cells.add(LockPatternView.Cell.of(dot / 3, dot % 3));
        }
        return cells;
    }

    static void savePattern(int... dots) {
        AppLockApplication.getInstance().getLockPatternUtils().saveLockPattern(cells(dots));
    }

    /** Installs an app with a launcher activity. */
    static void installApp(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        shadowOf(pm).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    static LockPatternView patternView(Activity activity) {
        return (LockPatternView) activity.findViewById(R.id.gesturepwd_unlock_lockview);
    }

    /** Picks an entry of a MaterialBetterSpinner through its drop-down list. */
    static void choose(AutoCompleteTextView spinner, int position) {
        spinner.performClick();
        idle();
        spinner.setListSelection(position);
        spinner.performCompletion();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
