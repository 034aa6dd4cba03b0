/*
 * Finishes as soon as it is created, so launching it shows nothing and returns straight to the
 * caller.
 */
package welrero.appsecurity.applock.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ManageSpaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
