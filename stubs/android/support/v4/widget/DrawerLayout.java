// Stand-in for the Android support library's DrawerLayout: a FrameLayout whose child laid out
// at the horizontal start/left/end/right edge is the drawer, hidden when closed and shown in
// front when open. No sliding or swiping.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    public void openDrawer(View drawer) {
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
    }

    public void closeDrawer(View drawer) {
        drawer.setVisibility(View.GONE);
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == View.VISIBLE;
    }

    private static boolean isDrawer(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int gravity = ((FrameLayout.LayoutParams) params).gravity;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        return gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                && (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT);
    }
}
