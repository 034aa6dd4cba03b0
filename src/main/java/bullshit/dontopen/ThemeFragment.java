/*
 * Builds the lock-screen theme picker. Seven rows each save a layout id from 1 to 7, move the
 * single visible check mark to that row, confirm with a toast and try to show an interstitial. On
 * creation, the stored id from AppUtils.getlayoutid decides which check mark starts visible. The
 * ad handling works like the settings screen's but uses its own slots on AppLockApplication,
 * interstitialAd3 and finterstitialAd3, and the fInterstitial2 unit. Dismissing an Audience
 * Network interstitial destroys it and loads a new one through this fragment's listener.
 */
package bullshit.dontopen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import welrero.appsecurity.applock.AppLockApplication;
import welrero.appsecurity.applock.R;

public class ThemeFragment extends Fragment implements InterstitialAdListener {

    /**
     * Audience Network banner, built in code only when that network is chosen and the device is
     * online. It stays null otherwise, which onDestroy checks.
     */
    AdView adView;
    com.google.android.gms.ads.AdView mAdView;
    PreferenceWriter preference;
    /**
     * Check marks, one per theme row. A tap leaves exactly one of them visible.
     */
    ImageView imgok1, imgok2, imgok3, imgok4, imgok5, imgok6, imgok7;

    /**
     * Tappable theme rows; row n stores layout id n.
     */
    LinearLayout llfirst, llsecond, llthird, llforth, llfifth, llsixth, llseven;

    /**
     * Shared application object with the ad flags, the AdRequest and the interstitials. It is set
     * in onCreateView, which every later ad call depends on.
     */
    private AppLockApplication myApp = null;

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_theme, container, false);

        myApp = (AppLockApplication) getActivity().getApplication();
        RelativeLayout llads = (RelativeLayout) view.findViewById(R.id.adlayout);
        mAdView = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adView);
        RelativeLayout facebookadlayout = (RelativeLayout)view.findViewById(R.id.adViewContainer);
        // Connectivity is checked once, at view creation, so the banner choice stays fixed until
        // the view is rebuilt.
        if (isOnline()) {
            llads.setVisibility(View.VISIBLE);
            if (myApp.adClass.isGoogle) {
                mAdView.setVisibility(View.VISIBLE);
                facebookadlayout.setVisibility(View.GONE);

                mAdView.loadAd(new AdRequest.Builder().build());
            }else{
                // The Audience Network banner is built from the fbanner id at 50 dp height and
                // added to its container in place of the hidden Google slot.
                mAdView.setVisibility(View.GONE);
                facebookadlayout. setVisibility(View.VISIBLE);
                adView = new AdView(getContext(), getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
                facebookadlayout.addView(adView);
                adView.loadAd();
            }
        } else {
            // When offline, the outer ad layout and both banner slots are hidden and no ad is
            // requested.
            mAdView.setVisibility(View.GONE);
            facebookadlayout. setVisibility(View.GONE);

            llads.setVisibility(View.GONE);
        }


        // An IllegalStateException from the preload is only logged, so the theme rows are still
        // wired up.
        try {
            loadInterstitial();
        } catch (IllegalStateException e) {
            Log.d("load", e.toString());
        }


        // Created before any row listener can run, since every listener writes through it.
        preference = new PreferenceWriter(getActivity());
        llfirst = (LinearLayout) view.findViewById(R.id.llfirst);
        llsecond = (LinearLayout) view.findViewById(R.id.llsecond);
        llthird = (LinearLayout) view.findViewById(R.id.llthird);
        llforth = (LinearLayout) view.findViewById(R.id.llforth);
        llfifth = (LinearLayout) view.findViewById(R.id.llfifth);
        llsixth = (LinearLayout) view.findViewById(R.id.llsixth);
        llseven = (LinearLayout) view.findViewById(R.id.llseven);

        // Each listener saves its id, shows its own check mark and hides the other six. One mark
        // stays visible whatever was shown before.
        llfirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Layout id 1 is saved under set_layoutid, the value the check at the end of
                // onCreateView compares against.
                preference.setlayoutid("set_layoutid", 1);

                imgok1.setVisibility(View.VISIBLE);
                imgok2.setVisibility(View.GONE);
                imgok3.setVisibility(View.GONE);
                imgok4.setVisibility(View.GONE);
                imgok5.setVisibility(View.GONE);
                imgok6.setVisibility(View.GONE);
                imgok7.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.applysuccessfully, Toast.LENGTH_SHORT).show();

                // Shows an interstitial only if one finished loading earlier; otherwise the tap
                // just applies the theme.
                showInterstitial();


            }
        });

        llsecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preference.setlayoutid("set_layoutid", 2);

                imgok1.setVisibility(View.GONE);
                imgok2.setVisibility(View.VISIBLE);
                imgok3.setVisibility(View.GONE);
                imgok4.setVisibility(View.GONE);
                imgok5.setVisibility(View.GONE);
                imgok6.setVisibility(View.GONE);
                imgok7.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.applysuccessfully, Toast.LENGTH_SHORT).show();

                showInterstitial();


            }
        });
        llthird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setlayoutid("set_layoutid", 3);

                imgok1.setVisibility(View.GONE);
                imgok2.setVisibility(View.GONE);
                imgok3.setVisibility(View.VISIBLE);
                imgok4.setVisibility(View.GONE);
                imgok5.setVisibility(View.GONE);
                imgok6.setVisibility(View.GONE);
                imgok7.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.applysuccessfully, Toast.LENGTH_SHORT).show();

                showInterstitial();


            }
        });
        llforth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preference.setlayoutid("set_layoutid", 4);

                imgok1.setVisibility(View.GONE);
                imgok2.setVisibility(View.GONE);
                imgok3.setVisibility(View.GONE);
                imgok4.setVisibility(View.VISIBLE);
                imgok5.setVisibility(View.GONE);
                imgok6.setVisibility(View.GONE);
                imgok7.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.applysuccessfully, Toast.LENGTH_SHORT).show();

                showInterstitial();


            }
        });
        llfifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preference.setlayoutid("set_layoutid", 5);

                imgok1.setVisibility(View.GONE);
                imgok2.setVisibility(View.GONE);
                imgok3.setVisibility(View.GONE);
                imgok4.setVisibility(View.GONE);
                imgok5.setVisibility(View.VISIBLE);
                imgok6.setVisibility(View.GONE);
                imgok7.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.applysuccessfully, Toast.LENGTH_SHORT).show();

                showInterstitial();


            }
        });
        llsixth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preference.setlayoutid("set_layoutid", 6);

                imgok1.setVisibility(View.GONE);
                imgok2.setVisibility(View.GONE);
                imgok3.setVisibility(View.GONE);
                imgok4.setVisibility(View.GONE);
                imgok5.setVisibility(View.GONE);
                imgok6.setVisibility(View.VISIBLE);
                imgok7.setVisibility(View.GONE);
                // Rows six and seven try the interstitial before the toast, the reverse of the
                // other rows.
                showInterstitial();
                Toast.makeText(getActivity(), R.string.applysuccessfully, Toast.LENGTH_SHORT).show();

            }
        });

        llseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preference.setlayoutid("set_layoutid", 7);

                imgok1.setVisibility(View.GONE);
                imgok2.setVisibility(View.GONE);
                imgok3.setVisibility(View.GONE);
                imgok4.setVisibility(View.GONE);
                imgok5.setVisibility(View.GONE);
                imgok6.setVisibility(View.GONE);
                imgok7.setVisibility(View.VISIBLE);
                showInterstitial();
                Toast.makeText(getActivity(), R.string.applysuccessfully, Toast.LENGTH_SHORT).show();

            }
        });

        // The check marks are looked up after the listeners are created. The listeners read these
        // fields only on a click, which cannot happen before onCreateView returns.
        imgok1 = (ImageView) view.findViewById(R.id.imgok1);
        imgok2 = (ImageView) view.findViewById(R.id.imgok2);
        imgok3 = (ImageView) view.findViewById(R.id.imgok3);
        imgok4 = (ImageView) view.findViewById(R.id.imgok4);
        imgok5 = (ImageView) view.findViewById(R.id.imgok5);
        imgok6 = (ImageView) view.findViewById(R.id.imgok6);
        imgok7 = (ImageView) view.findViewById(R.id.imgok7);

        // getlayoutid is read again for each comparison. Only the matching mark is made visible;
        // the rest keep their layout visibility, and an id outside 1..7 changes none.
        if (AppUtils.getlayoutid(getActivity()) == 1) {

            imgok1.setVisibility(View.VISIBLE);
        } else if (AppUtils.getlayoutid(getActivity()) == 2) {

            imgok2.setVisibility(View.VISIBLE);
        } else if (AppUtils.getlayoutid(getActivity()) == 3) {

            imgok3.setVisibility(View.VISIBLE);
        } else if (AppUtils.getlayoutid(getActivity()) == 4) {

            imgok4.setVisibility(View.VISIBLE);
        } else if (AppUtils.getlayoutid(getActivity()) == 5) {

            imgok5.setVisibility(View.VISIBLE);
        } else if (AppUtils.getlayoutid(getActivity()) == 6) {

            imgok6.setVisibility(View.VISIBLE);
        } else if (AppUtils.getlayoutid(getActivity()) == 7) {

            imgok7.setVisibility(View.VISIBLE);
        }

        return view;

    }

    @Override
    public void onDestroy() {


        // The banners and the Audience Network interstitial are released here, and the
        // interstitial's field cleared so the next load builds a new one. The Google interstitial
        // stays on the application.
        if (myApp.finterstitialAd3 != null) {
            myApp.finterstitialAd3.destroy();
            myApp.finterstitialAd3 = null;
        }
        // adView is null when the Google banner was chosen or the device was offline, so it is
        // checked before destroy().
        if (adView != null) {
            adView.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Load errors are ignored. The next loadInterstitial call tries again, because isAdLoaded is
     * still false.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        ad.destroy();
        // The shared interstitial is destroyed after a dismissal and a new one loaded.
        myApp.finterstitialAd3 = null;
        // With the field cleared, loadInterstitial creates a new finterstitialAd3 and registers
        // this fragment as its listener again.
        loadInterstitial();

    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Preloads this screen's interstitial, only when online and adClass.isSecond is set. The
     * Google path reuses the shared AdRequest, creates interstitialAd3 once with the full unit id,
     * and skips loading while it is loading or loaded. The Audience Network path creates
     * finterstitialAd3 with the fInterstitial2 id and loads it unless it is already loaded.
     */
    private void loadInterstitial() {
        if (isOnline()) {
            if (myApp.adClass.isGoogle) {
                if (myApp.adClass.isSecond) {
                    if (myApp.mAdRequest == null) {
                        myApp.mAdRequest = new AdRequest.Builder().build();
                    }
                    if (myApp.interstitialAd3 == null) {
                        myApp.interstitialAd3 = new InterstitialAd(getContext());
                        myApp.interstitialAd3.setAdUnitId(getResources().getString(R.string.full));
                    }
                    if (!myApp.interstitialAd3.isLoading() && !myApp.interstitialAd3.isLoaded()) {
                        myApp.interstitialAd3.loadAd(myApp.mAdRequest);
                    }
                }
            } else {
                if (myApp.adClass.isSecond) {
                    if (myApp.finterstitialAd3 == null) {
                        myApp.finterstitialAd3 = new com.facebook.ads.InterstitialAd(getContext(), getResources().getString(R.string.fInterstitial2));
                    }
                    // The listener is set on every call, so the current fragment instance receives
                    // the dismissal callback that reloads the ad.
                    myApp.finterstitialAd3.setAdListener(this);
                    AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
                    if (!myApp.finterstitialAd3.isAdLoaded()) {
                        myApp.finterstitialAd3.loadAd();
                    }
                }

            }
        }
    }

    /**
     * Shows this screen's interstitial only when it has already loaded. It may create a missing ad
     * object but never starts a load, so a newly created one is not shown on this call.
     */
    private void showInterstitial() {
        if (isOnline()) {
            if (myApp.adClass.isGoogle) {
                if (myApp.adClass.isSecond) {
                    if (myApp.mAdRequest == null) {
                        myApp.mAdRequest = new AdRequest.Builder().build();


                    }
                    if (myApp.interstitialAd3 == null) {
                        myApp.interstitialAd3 = new InterstitialAd(getContext());
                        myApp.interstitialAd3.setAdUnitId(getResources().getString(R.string.full));
                    }
                    if (myApp.interstitialAd3.isLoaded())
                        myApp.interstitialAd3.show();
                }
            } else {
                if (myApp.adClass.isSecond) {
                    if (myApp.finterstitialAd3 == null) {
                        myApp.finterstitialAd3 = new com.facebook.ads.InterstitialAd(getContext(), getResources().getString(R.string.fInterstitial2));
                    }
                    if (myApp.finterstitialAd3.isAdLoaded()) {
                        myApp.finterstitialAd3.show();
                    }
                }

            }
        }
    }

    /**
     * Returns false when getActiveNetworkInfo gives null, and true while connecting as well as
     * when connected. It calls getActivity(), so the fragment must be attached.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
