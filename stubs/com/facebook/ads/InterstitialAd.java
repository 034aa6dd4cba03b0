// Stand-in for the Facebook Audience Network SDK's InterstitialAd: there is no ad network, so a
// load is taken but never fills, nothing is shown and the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
