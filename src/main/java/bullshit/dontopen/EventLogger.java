package bullshit.dontopen;

import com.google.android.gms.analytics.HitBuilders;

import welrero.appsecurity.applock.AppLockApplication;

/**
 * Sends the app's events through the application's analytics tracker.
 */
public class EventLogger {

    public static void logEvents(String category, String action, String label, String value) {
        AppLockApplication.getInstance().getTracker(AppLockApplication.TrackerName.APP_TRACKER)
                .send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
    }
}
