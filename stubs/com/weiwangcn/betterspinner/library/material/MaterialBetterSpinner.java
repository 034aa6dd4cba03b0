// Stand-in for the BetterSpinner library's MaterialBetterSpinner: an AutoCompleteTextView that
// takes no typing, never filters its list, and drops the whole list down when tapped. Picking an
// entry is AutoCompleteTextView's own completion: it sets the text and calls the item listener.
package com.weiwangcn.betterspinner.library.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class MaterialBetterSpinner extends AutoCompleteTextView {

    public MaterialBetterSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // No key listener: no keyboard input. Not focusable, so the first tap is a click.
        setKeyListener(null);
        setFocusable(false);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        showDropDown();
        return handled;
    }

    // Never filter by the shown text, so the list always holds every entry.
    @Override
    public boolean enoughToFilter() {
        return false;
    }
}
