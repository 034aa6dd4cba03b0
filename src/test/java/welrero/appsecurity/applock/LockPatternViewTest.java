/*
 * Tests LockPatternView on its own, outside any activity. Each view is laid out at 300 by 300
 * pixels and records its listener callbacks in the shared events list, which the tests compare
 * with the expected sequence. Native graphics mode lets the view be drawn into bitmaps that are
 * compared pixel by pixel.
 */
package welrero.appsecurity.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static welrero.appsecurity.applock.TestSupport.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import bullshit.dontopen.PreferenceWriter;
import welrero.appsecurity.applock.view.LockPatternView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockPatternViewTest {

    /**
     * JUnit creates a new test instance for every test, so this list starts empty each time.
     */
    private final List<String> events = new ArrayList<String>();

    private LockPatternView view() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        // The fixed 300 by 300 layout gives a known place in the view to the touch coordinates
        // used below, such as 2,2 and 150,150.
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
                events.add("start");
            }

            public void onPatternCleared() {
                events.add("cleared");
            }

            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                events.add("added " + pattern.size());
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                events.add("detected " + pattern);
            }
        });
        return view;
    }

    private static Bitmap render(LockPatternView view) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void eachDotIsAddedOnceAndLiftingTheFingerEndsThePattern() {
        // Touching cell 0 again is ignored: four touches yield three "added" events, and lifting
        // the finger reports the pattern 0, 1, 2.
        draw(view(), 0, 1, 0, 2);
        assertEquals(List.of("start", "added 1", "added 2", "added 3", "detected " + TestSupport.cells(0, 1, 2)), events);
    }

    @Test
    public void touchesOffTheDotsOrWhileDisabledReportNothing() {
        LockPatternView view = view();
        // A press near the corner followed by a move to the centre starts no pattern.
        TestSupport.touch(view, 0, MotionEvent.ACTION_DOWN, 2, 2);
        TestSupport.touch(view, 0, MotionEvent.ACTION_MOVE, 150, 150);
        TestSupport.touch(view, 0, MotionEvent.ACTION_UP, 150, 150);
        // Once disabled, the view records no events even for a full four-cell draw.
        view.setEnabled(false);
        draw(view, 0, 1, 2, 5);
        assertTrue(events.isEmpty());
    }

    @Test
    public void hiddenPatternDrawsOnlyTheDots() {
        // Baseline image of the untouched dots.
        Bitmap dots = render(view());
        LockPatternView shown = view();
        draw(shown, 0, 1, 2, 5);
        assertFalse(render(shown).sameAs(dots));

        // Storing false for the hide-pattern value makes a drawn pattern render identically to the
        // untouched dots.
        new PreferenceWriter(RuntimeEnvironment.getApplication()).setHidePatternValue("sethidepattern", false);
        LockPatternView hidden = view();
        draw(hidden, 0, 1, 2, 5);
        assertTrue(render(hidden).sameAs(dots));
    }
}
