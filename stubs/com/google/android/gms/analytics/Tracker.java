// Stand-in for Google Analytics' Tracker: hits are written to the log with the current screen
// name instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "screen=" + screenName + " hit=" + hit);
    }
}
