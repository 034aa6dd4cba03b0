package welrero.appsecurity.applock;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import welrero.appsecurity.applock.Utils.LockPatternUtils;

/**
 * The application: holds the stored pattern, the analytics trackers and the ad objects that the
 * screens share.
 */
public class AppLockApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    /** Which ad network the screens use. */
    public static class AdClass {
        public boolean isGoogle = true;
        public boolean isSecond = true;
    }

    private static AppLockApplication instance;

    public final AdClass adClass = new AdClass();
    public AdRequest mAdRequest;
    public InterstitialAd interstitialAd2, interstitialAd3, interstitialAd6;
    public com.facebook.ads.InterstitialAd finterstitialAd2, finterstitialAd3, finterstitialAd6;

    private LockPatternUtils mLockPatternUtils;
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public static AppLockApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mLockPatternUtils = new LockPatternUtils(this);
    }

    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!mTrackers.containsKey(trackerName)) {
            mTrackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(trackerName.name()));
        }
        return mTrackers.get(trackerName);
    }
}
