/*
 * Saves a security question and answer for later password recovery, then moves on to MainActivity.
 * At creation it shows a banner ad when online, either AdMob or Facebook depending on the
 * application's adClass.isGoogle, and hides both ad views when offline. The confirm button needs a
 * picked question and a non-empty answer. It then writes the password-set flag, the answer and the
 * question index through PreferenceWriter, using the same question order as
 * PasswordRecoverActivity.
 */
package welrero.appsecurity.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bullshit.dontopen.EventLogger;
import bullshit.dontopen.PreferenceWriter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

import welrero.appsecurity.applock.AppLockApplication;
import welrero.appsecurity.applock.R;

public class SetPasswordRecoverActivity extends AppCompatActivity {

    MaterialBetterSpinner questionsSpinner;
    EditText answer;
    Button confirmButton;
    /**
     * Created only on the Facebook branch, so it stays null otherwise. onDestroy checks for null
     * before destroying it.
     */
    AdView adView;
    PreferenceWriter preference;
    Context context;

    /**
     * Row index from the spinner. 0 is the prompt row and means no question has been picked.
     */
    int questionNumber = 0;

    private AppLockApplication myApp = null;

    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }

    /**
     * Finishes without calling super, so back closes this screen without saving a question and
     * without reaching MainActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_set_password_recover);

        myApp = (AppLockApplication) SetPasswordRecoverActivity.this.getApplication();

        Tracker t = ((AppLockApplication) this.getApplication()).getTracker(
                AppLockApplication.TrackerName.APP_TRACKER);
        t.setScreenName("password_recover_set_screen");
        t.send(new HitBuilders.AppViewBuilder().build());

        preference = new PreferenceWriter(getApplicationContext());

        confirmButton = (Button) findViewById(R.id.confirmButton);
        questionsSpinner = (MaterialBetterSpinner) findViewById(R.id.questionsSpinner);
        answer = (EditText) findViewById(R.id.answer);
        com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        RelativeLayout adViewFb = (RelativeLayout) findViewById(R.id.adViewContainer);
        // The AdMob view and the Facebook container share the ad slot. When online exactly one of
        // them is made visible; when offline neither is.
        if (isOnline()) {
            if (myApp.adClass.isGoogle) {
                mAdView.setVisibility(View.VISIBLE);
                adViewFb.setVisibility(View.GONE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
                adViewFb.setVisibility(View.VISIBLE);
                // The Facebook banner is built in code and added to the container, while the AdMob
                // view comes from the layout.
                adView = new AdView(this, getResources().getString(R.string.fbanner2), AdSize.BANNER_HEIGHT_50);
                adViewFb.addView(adView);
                adView.loadAd();
            }
        } else {
            mAdView.setVisibility(View.GONE);
            adViewFb.setVisibility(View.GONE);
        }

        // This order fixes the saved question number: the first entry is the prompt at index 0 and
        // the questions take 1 to 6.
        List<String> myStringArray = new ArrayList<String>();
        myStringArray.add(getResources().getString(R.string.selectsecurity_que));
        myStringArray.add(getResources().getString(R.string.petanme));
        myStringArray.add(getResources().getString(R.string.favouriteteacher));
        myStringArray.add(getResources().getString(R.string.favouriteactor));
        myStringArray.add(getResources().getString(R.string.favouriteactress));
        myStringArray.add(getResources().getString(R.string.favouritecrecketer));
        myStringArray.add(getResources().getString(R.string.favouritefootballar));

        ArrayAdapter<String> myStringArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, myStringArray);
        myStringArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_expandable_list_item_1);
        questionsSpinner.setAdapter(myStringArrayAdapter);
        questionsSpinner
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        questionNumber = position;

                    }
                });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, picking the third row and typing an answer saves question number 2
                // together with that exact text and sets is_password_set to true.
                if (questionNumber != 0 && !answer.getText().toString().isEmpty()) {
                    preference.setpasswrdboolean("is_password_set", true);
                    preference.setRecovaryAns("answer", answer.getText().toString());
                    preference.setQuestionNum("question_number", questionNumber);
                    // MainActivity is started only after all three writes. If validation fails,
                    // the screen stays open so the user can try again.
                    Intent i = new Intent(SetPasswordRecoverActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select a question and write an answer", Toast.LENGTH_SHORT).show();
                }
                // Logged on every click, whether or not the input passed validation.
                EventLogger.logEvents("password_recover_set_screen", "Confirm", "confirm", "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // context was set in onCreate, which runs before onStart, so the analytics call gets a
        // non-null context.
        GoogleAnalytics.getInstance(context).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(context).reportActivityStop(this);
        super.onStop();
    }
}
