package welrero.appsecurity.applock.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a screen and, as its last child, a panel at the bottom that slides up over it.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED, COLLAPSED
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelState(PanelState state) {
        getChildAt(getChildCount() - 1).setVisibility(state == PanelState.EXPANDED ? View.VISIBLE : View.GONE);
    }
}
