/*
 * Runs the main screen, with a toolbar, a navigation drawer and a content container whose fragment
 * changes when a drawer item is picked. On first creation it shows the all-apps list. After that,
 * onDrawerItemSelected passes the drawer position to displayView, which replaces the fragment,
 * logs an event and sets the toolbar title. The interstitial ads are kept on the shared
 * AppLockApplication object, so they outlive this activity. loadInterstitial prepares and requests
 * an ad at creation, showInterstitial shows one only if it has already loaded, and the Facebook ad
 * is dropped on dismissal or destroy so the next call builds a new one.
 */
package welrero.appsecurity.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import bullshit.dontopen.IntruderSelfieFragment;
import bullshit.dontopen.MoreFragment;
import bullshit.dontopen.SettingsFragment;
import bullshit.dontopen.ThemeFragment;
import bullshit.dontopen.AllAppsFragment;
import bullshit.dontopen.EventLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import welrero.appsecurity.applock.AppLockApplication;
import welrero.appsecurity.applock.R;

/**
 * Set as the drawer's listener in onCreate and as the Facebook ad's listener in loadInterstitial.
 * Most of the ad callbacks below are empty; only the dismissal callback does any work.
 */
public class MainActivity extends AppCompatActivity implements InterstitialAdListener, FragmentDrawer.FragmentDrawerListener {

    private Toolbar toolbar;
    private FragmentDrawer drawerFragment;

    FragmentManager fragmentManager;

    /**
     * Set in onCreate before any ad method runs. The ad helpers and onDestroy all dereference it,
     * so none of them may run before onCreate.
     */
    private AppLockApplication myApp = null;

    /**
     * Maps a drawer position to a fragment and a title, and positions 1 to 3 also try to show an
     * interstitial before the swap. For example, position 2 builds IntruderSelfieFragment and sets
     * the intruder-selfie title. A position outside 0 to 4 leaves fragment null, so nothing is
     * replaced and the toolbar title stays as it was.
     */
    private void displayView(int position) {

        Fragment fragment = null;
        String title = getString(R.string.app_name);
        Bundle bundle = new Bundle();

        switch (position) {
            case 0:
                fragment = new AllAppsFragment();
                title = getString(R.string.allapplication);
                // Position 0 passes an "unlocked" argument of "locked" to the fragment; the launch
                // path in onCreate uses AllAppsFragment.newInstance("all_apps") instead.
                bundle.putString("unlocked", "locked");
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new ThemeFragment();
                title = getString(R.string.theme);
                showInterstitial();
                break;
            case 2:
                fragment = new IntruderSelfieFragment();
                title = getString(R.string.intruderselfie);
                showInterstitial();
                break;
            case 3:
                fragment = new SettingsFragment();
                title = getString(R.string.action_settings);
                showInterstitial();
                break;
            case 4:
                fragment = new MoreFragment();
                title = getString(R.string.action_more);
                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            // replace removes the fragments already in container_body, so only one content page
            // sits there at a time.
            fragmentTransaction.replace(R.id.container_body, fragment);
            EventLogger.logEvents("main_screen", "Show All Applications Clicked", "show_all_applications_clicked", "");
            fragmentTransaction.commit();

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Does nothing when offline. If isGoogle and isSecond are both set, it builds the shared AdMob
     * request and interstitial on first use and starts a load unless one is already loading or
     * loaded. If only isSecond is set, it builds the Facebook interstitial and loads it unless it
     * is already loaded. If isSecond is false, no ad is prepared.
     */
    private void loadInterstitial() {
        if (isOnline()) {
            if (myApp.adClass.isGoogle && myApp.adClass.isSecond)
            {
                if (myApp.mAdRequest == null) {
                    myApp.mAdRequest = new AdRequest.Builder().build();
                }
                if (myApp.interstitialAd2 == null) {
                    myApp.interstitialAd2 = new InterstitialAd(this);
                    myApp.interstitialAd2.setAdUnitId(getResources().getString(R.string.full));
                }
                if (!myApp.interstitialAd2.isLoading() && !myApp.interstitialAd2.isLoaded()) {
                    myApp.interstitialAd2.loadAd(myApp.mAdRequest);
                }
            } else if (myApp.adClass.isSecond) {
                if (myApp.finterstitialAd2 == null) {
                    myApp.finterstitialAd2 = new com.facebook.ads.InterstitialAd(MainActivity.this, getResources().getString(R.string.fInterstitial1));
                }
                // Set on every call, including for an ad built earlier, so that dismissal
                // callbacks reach the current activity.
                myApp.finterstitialAd2.setAdListener(this);
                AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
                if (!myApp.finterstitialAd2.isAdLoaded()) {
                    myApp.finterstitialAd2.loadAd();
                }
            }
        }
    }

    /**
     * Chooses a branch the same way loadInterstitial does but never starts a load. It only shows
     * an ad that has finished loading, so a call right after a fresh build shows nothing. Unlike
     * loadInterstitial, the Facebook branch here attaches no listener.
     */
    private void showInterstitial() {
        if (isOnline()) {
            if (myApp.adClass.isGoogle && myApp.adClass.isSecond)
            {
                if (myApp.mAdRequest == null) {
                    myApp.mAdRequest = new AdRequest.Builder().build();
                }

                if (myApp.interstitialAd2 == null) {
                    myApp.interstitialAd2 = new InterstitialAd(this);
                    myApp.interstitialAd2.setAdUnitId(getResources().getString(R.string.full));
                }

                if (myApp.interstitialAd2.isLoaded()) {
                    myApp.interstitialAd2.show();
                }
            } else if (myApp.adClass.isSecond) {
                if (myApp.finterstitialAd2 == null) {
                    myApp.finterstitialAd2 = new com.facebook.ads.InterstitialAd(MainActivity.this, getResources().getString(R.string.fInterstitial1));
                }
                if (myApp.finterstitialAd2.isAdLoaded()) {
                    myApp.finterstitialAd2.show();
                }

            }
        }
    }

    /**
     * A network that is still connecting counts as online. A null active network means there is
     * none, so the method returns false.
     */
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onBackPressed() {

        // Order here: super first, then ExitAppsActivity is started and this activity finished,
        // and the interstitial attempt comes last, after finish.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),ExitAppsActivity.class));
        finish();
        showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come before loadInterstitial, which reads the ad state from the application object.
        myApp = (AppLockApplication) MainActivity.this.getApplication();

        // An IllegalStateException from the ad setup is logged and ignored so the screen still
        // builds. Other exception types still propagate.
        try {
            loadInterstitial();
        } catch (IllegalStateException e) {
            Log.d("load", e.toString());
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fragmentManager = getSupportFragmentManager();

        // The drawer fragment is declared in the layout, so this lookup depends on setContentView
        // having run above.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        // display the first navigation drawer view on app launch
        if (savedInstanceState == null) {
            // Runs only when no state is saved. On a restore the fragment manager brings back the
            // previous fragment itself, and replacing it would discard that state.
            getSupportActionBar().setTitle("All Applications");
            AllAppsFragment all_apps = AllAppsFragment.newInstance("all_apps");

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container_body, all_apps).commit();
            EventLogger.logEvents("main_screen", "Show All Applications Clicked", "show_all_applications_clicked", "");
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the shared Facebook ad and clears the field, so the next load builds a new one.
        if (myApp.finterstitialAd2 != null) {
            myApp.finterstitialAd2.destroy();
            myApp.finterstitialAd2 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Releases the dismissed ad and clears the shared field, so the next loadInterstitial or
        // showInterstitial builds a new Facebook ad.
        ad.destroy();
        myApp.finterstitialAd2 = null;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
