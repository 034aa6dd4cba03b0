/*
 * Builds the app-lock settings screen. It restores and saves the hide-pattern, fake-lock,
 * unlock-limit and delay-time options through AppUtils and PreferenceWriter, and opens the
 * change-password and recovery-question screens. onCreateView picks the ad network from
 * myApp.adClass.isGoogle, shows a banner only when a network is up, and preloads an interstitial.
 * That interstitial is kept on the AppLockApplication object, so it outlives this fragment. The
 * unlock-limit and delay rows share one ListView inside a sliding panel, and the row tapped last
 * decides its adapter and item handler. Dismissing an Audience Network interstitial reloads it
 * through this fragment's listener callbacks.
 */
package bullshit.dontopen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.List;

import welrero.appsecurity.applock.AppLockApplication;
import welrero.appsecurity.applock.R;
import welrero.appsecurity.applock.Utils.SlidingUpPanelLayout;
import welrero.appsecurity.applock.activity.ChangePasswordActivity;
import welrero.appsecurity.applock.activity.SetPasswordRecoverActivity;

public class SettingsFragment extends Fragment implements InterstitialAdListener {

    /**
     * One list serves both the unlock-limit and the delay choices. Its adapter and click handler
     * are replaced each time the panel is opened.
     */
    ListView listView;
    int selecteditem;
    /**
     * Holds whichever option list was built last. Both item handlers read labels from this field
     * by position, so it must match the adapter currently on listView.
     */
    List<String> array_list;
    LinearLayout llchangepassword, llsecurityque, llunlocklimit, lldelaytime;
    TextView txtunlockinglimit, txtsec;
    SlidingUpPanelLayout slidingUpPanelLayout;
    Switch swtchfacklock, swthidepattern;

    /**
     * Writes the stored settings. It is created in onCreateView, and the switch and list handlers
     * that use it only run after that.
     */
    PreferenceWriter preference;
    /**
     * Audience Network banner, built in code only when that network is chosen and the device is
     * online. It stays null otherwise, which onDestroy checks.
     */
    AdView adView;
    /**
     * Google banner taken from the layout. It is looked up even when it ends up hidden.
     */
    com.google.android.gms.ads.AdView mAdView;

    /**
     * Shared application object holding the ad choice flags, the AdRequest and the interstitials.
     * It is set in onCreateView, and the ad helpers and onDestroy all dereference it.
     */
    private AppLockApplication myApp = null;

    /**
     * Takes no arguments; every value shown on the screen is read from preferences in
     * onCreateView.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        myApp = (AppLockApplication) getActivity().getApplication();
        RelativeLayout llads = (RelativeLayout) view.findViewById(R.id.adlayout);
        mAdView = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adView);
        RelativeLayout facebookadlayout = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        // Connectivity is checked once, at view creation. The banner choice stays fixed until the
        // view is rebuilt.
        if (isOnline()) {
            llads.setVisibility(View.VISIBLE);
            // isGoogle picks one of two banners: the Google one from the layout, or an Audience
            // Network one. The Audience Network banner is built here from the fbanner id at 50 dp
            // height and added to adViewContainer.
            if (myApp.adClass.isGoogle) {
                mAdView.setVisibility(View.VISIBLE);
                facebookadlayout.setVisibility(View.GONE);
                mAdView.loadAd(new AdRequest.Builder().build());
            } else {
                mAdView.setVisibility(View.GONE);
                facebookadlayout.setVisibility(View.VISIBLE);
                adView = new AdView(getContext(), getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
                facebookadlayout.addView(adView);
                adView.loadAd();
            }
        } else {
            // When offline, the outer ad layout and both banner slots are hidden and no ad is
            // requested.
            mAdView.setVisibility(View.GONE);
            facebookadlayout.setVisibility(View.GONE);

            llads.setVisibility(View.GONE);
        }

        // An IllegalStateException from the preload is only logged, so the rest of the screen is
        // still built.
        try {
            loadInterstitial();
        } catch (IllegalStateException e) {
            Log.d("load", e.toString());
        }

        preference = new PreferenceWriter(getActivity());

        slidingUpPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        listView = (ListView) view.findViewById(R.id.listtimes);


        llchangepassword = (LinearLayout) view.findViewById(R.id.llchangepasswrd);
        llsecurityque = (LinearLayout) view.findViewById(R.id.llsecurityque);
        llunlocklimit = (LinearLayout) view.findViewById(R.id.llunlocklimit);
        lldelaytime = (LinearLayout) view.findViewById(R.id.lldelaytime);
        swthidepattern = (Switch) view.findViewById(R.id.switchhidepattern);
        swtchfacklock = (Switch) view.findViewById(R.id.switchfake);
        txtsec = (TextView) view.findViewById(R.id.txtsec);
        // Both summary texts are filled from the stored values before any picker is opened.
        txtsec.setText(AppUtils.getDelayTime(getActivity()));

        txtunlockinglimit = (TextView) view.findViewById(R.id.txtunlockinglimit);
        txtunlockinglimit.setText(AppUtils.getUnlocklimit(getActivity()));

        llchangepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(i);

                // Shows an interstitial only if one finished loading earlier; otherwise the tap
                // just opens the password screen.
                showInterstitial();
            }
        });
        llsecurityque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SetPasswordRecoverActivity.class);
                startActivity(i);
                showInterstitial();
            }
        });

        // The stored flags are the inverse of the switch states
        if (AppUtils.getHidePatternValue(getActivity())) {
            swthidepattern.setChecked(false);
        } else {
            swthidepattern.setChecked(true);
        }

        if (AppUtils.getFake(getActivity())) {
            swtchfacklock.setChecked(false);
        } else {
            swtchfacklock.setChecked(true);
        }
        // Both listeners are attached after the initial setChecked calls. Restoring the saved
        // state therefore neither writes preferences nor opens the fake-lock dialog.
        swthidepattern.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A checked switch means the pattern is shown. Checking stores false and
                    // unchecking stores true under sethidepattern.
                    preference.setHidePatternValue("sethidepattern", false);
                } else {
                    preference.setHidePatternValue("sethidepattern", true);

                }
            }
        });
        swtchfacklock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking writes nothing at once; false is stored only when OK in the dialog is
                // tapped. The dialog is widened to the parent's width after show().
                if (isChecked) {


                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.dlg_fackscreen);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.txtok);
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            preference.setFake("setfake", false);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                } else {
                    // Unchecking stores true right away, with no dialog.
                    preference.setFake("setfake", true);

                }
            }
        });

        // Both rows expand the same sliding panel and then swap in their own list, so the panel
        // shows the list chosen last.
        lldelaytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                setListviewDelay();
            }
        });
        llunlocklimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                setListview();
            }
        });
        return view;
    }


    /**
     * Returns the five unlock-limit labels and also stores them in array_list, which setListview's
     * handler indexes by position. Arrays.asList gives a fixed-size list, so nothing can be added
     * to it.
     */
    public List<String> array_list() {

        array_list = Arrays.asList(

                "1 Times",
                "2 Times",
                "3 Times",
                "4 Times",
                "5 Times"


        );
        return array_list;
    }

    /**
     * Same as array_list() but with the five delay labels. Calling it overwrites the field that
     * the unlock-limit handler also reads.
     */
    public List<String> array_listdealy() {

        array_list = Arrays.asList(

                "20 second",
                "30 second",
                "40 second",
                "1 minute",
                "2 minute"


        );
        return array_list;
    }


    /**
     * Shows the unlock-limit choices. For example, tapping position 2 displays "3 Times", stores
     * that label under setunlocklimit and collapses the panel. The label text is stored, not the
     * position.
     */
    public void setListview() {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_list_item_1, array_list());

        listView.setAdapter(adapter1);

        // Each call replaces the previous click handler, so a delay handler set earlier no longer
        // fires.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // array_list was just set by the array_list() call that built the adapter, so the
                // position indexes the same labels the rows show.
                txtunlockinglimit.setText(array_list.get(position));

                preference.setUnlocklimit("setunlocklimit", array_list.get(position));
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                selecteditem = position;

            }
        });


    }

    /**
     * Shows the delay choices. For example, position 3 displays "1 minute" and stores it under
     * setdelaytime before the panel collapses.
     */
    public void setListviewDelay() {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_list_item_1, array_listdealy());

        listView.setAdapter(adapter1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                txtsec.setText(array_list.get(position));
                preference.setDelayTime("setdelaytime", array_list.get(position));
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });


    }


    @Override
    public void onDestroy() {
        // The banners and the Audience Network interstitial are released here, and the
        // interstitial's field cleared so the next load builds a new one. The Google interstitial
        // stays on the application object.
        if (myApp.finterstitialAd6 != null) {
            myApp.finterstitialAd6.destroy();
            myApp.finterstitialAd6 = null;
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
        // After a dismissal the shared interstitial is destroyed and a new one loaded.
        ad.destroy();
        // Clearing the field before reloading makes loadInterstitial create a fresh instance
        // instead of reusing the destroyed one.
        myApp.finterstitialAd6 = null;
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
     * Google path reuses one AdRequest across screens, creates interstitialAd6 once with the full
     * unit id, and skips loading while it is loading or loaded. The Audience Network path creates
     * finterstitialAd6 with the fInterstitial4 id and loads it unless it is already loaded.
     */
    private void loadInterstitial() {
        if (isOnline()) {


            if (myApp.adClass.isGoogle) {
                if (myApp.adClass.isSecond) {
                    if (myApp.mAdRequest == null) {
                        myApp.mAdRequest = new AdRequest.Builder().build();
                    }
                    if (myApp.interstitialAd6 == null) {
                        myApp.interstitialAd6 = new InterstitialAd(getContext());
                        myApp.interstitialAd6.setAdUnitId(getResources().getString(R.string.full));
                    }
                    if (!myApp.interstitialAd6.isLoading() && !myApp.interstitialAd6.isLoaded()) {
                        myApp.interstitialAd6.loadAd(myApp.mAdRequest);
                    }
                }
            } else {
                if (myApp.adClass.isSecond) {
                    if (myApp.finterstitialAd6 == null) {
                        myApp.finterstitialAd6 = new com.facebook.ads.InterstitialAd(getContext(), getResources().getString(R.string.fInterstitial4));
                    }
                    // The listener is set on every call, so the current fragment instance receives
                    // the dismissal callback that triggers the reload.
                    myApp.finterstitialAd6.setAdListener(SettingsFragment.this);

                    AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
                    if (!myApp.finterstitialAd6.isAdLoaded()) {
                        myApp.finterstitialAd6.loadAd();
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
                    if (myApp.interstitialAd6 == null) {
                        myApp.interstitialAd6 = new InterstitialAd(getContext());
                        myApp.interstitialAd6.setAdUnitId(getResources().getString(R.string.full));
                    }
                    if (myApp.interstitialAd6.isLoaded())
                        myApp.interstitialAd6.show();
                }
            } else {
                if (myApp.adClass.isSecond) {
                    if (myApp.finterstitialAd6 == null) {
                        myApp.finterstitialAd6 = new com.facebook.ads.InterstitialAd(getContext(), getResources().getString(R.string.fInterstitial4));
                    }
                    if (myApp.finterstitialAd6.isAdLoaded()) {
                        myApp.finterstitialAd6.show();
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
