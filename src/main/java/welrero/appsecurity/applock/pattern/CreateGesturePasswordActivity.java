package welrero.appsecurity.applock.pattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import welrero.appsecurity.applock.AppLockApplication;
import welrero.appsecurity.applock.R;
import welrero.appsecurity.applock.activity.SetPasswordRecoverActivity;
import welrero.appsecurity.applock.view.LockPatternView;

/**
 * Draws a new pattern of at least four dots, then the same again to confirm, and saves it.
 */
public class CreateGesturePasswordActivity extends Activity {

    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    // The first drawing, waiting for its confirmation; null while none is chosen.
    private List<LockPatternView.Cell> mChosenPattern;

    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        findViewById(R.id.imgviewicon).setVisibility(View.GONE);
        findViewById(R.id.gesturepwd_unlock_forget).setVisibility(View.GONE);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mHeadTextView.setText("Draw a new pattern");
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

            public void onPatternStart() {
                mLockPatternView.removeCallbacks(mClearPatternRunnable);
            }

            public void onPatternCleared() {
                mLockPatternView.removeCallbacks(mClearPatternRunnable);
            }

            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                if (pattern.size() < 4) {
                    startOver("Connect at least four dots, draw a new pattern");
                } else if (mChosenPattern == null) {
                    mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                    mHeadTextView.setText("Draw the pattern again to confirm");
                    mLockPatternView.clearPattern();
                } else if (mChosenPattern.equals(pattern)) {
                    AppLockApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
                    onPatternSaved();
                } else {
                    startOver("The patterns don't match, draw a new pattern");
                }
            }
        });
    }

    private void startOver(String message) {
        mChosenPattern = null;
        mHeadTextView.setText(message);
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000L);
    }

    /** Every new pattern gets its security question. */
    protected void onPatternSaved() {
        startActivity(new Intent(this, SetPasswordRecoverActivity.class));
        finish();
    }
}
