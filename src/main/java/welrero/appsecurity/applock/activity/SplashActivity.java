package welrero.appsecurity.applock.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import welrero.appsecurity.applock.pattern.UnlockGesturePasswordActivity;
import welrero.appsecurity.applock.services.AlarmReceiver;
import welrero.appsecurity.applock.services.AppCheckService;

/**
 * The launcher: starts the lock service, keeps it alive with a repeating alarm and opens the
 * unlock screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, AppCheckService.class));
        PendingIntent restart = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, restart);
        Intent unlock = new Intent(this, UnlockGesturePasswordActivity.class);
        unlock.putExtra("closeapp", "0");
        startActivity(unlock);
        finish();
    }
}
