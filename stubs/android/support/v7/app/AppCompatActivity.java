// Stand-in for the Android support library's AppCompatActivity: hands on to the framework Activity.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

import bullshit.dontopen.bl;

public class AppCompatActivity extends Activity {

    public bl getSupportFragmentManager() {
        return new bl(getFragmentManager());
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
