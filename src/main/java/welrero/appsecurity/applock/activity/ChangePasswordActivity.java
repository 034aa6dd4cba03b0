package welrero.appsecurity.applock.activity;

import android.widget.Toast;

import welrero.appsecurity.applock.pattern.CreateGesturePasswordActivity;

/**
 * Settings' change password: the same draw-and-confirm as creating one, then back to Settings.
 */
public class ChangePasswordActivity extends CreateGesturePasswordActivity {

    @Override
    protected void onPatternSaved() {
        Toast.makeText(this, "Password changed successfully", Toast.LENGTH_SHORT).show();
        finish();
    }
}
