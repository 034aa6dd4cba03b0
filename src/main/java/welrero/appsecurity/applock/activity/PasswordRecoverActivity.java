/*
 * Lets a user who has forgotten the lock pattern reset it by answering the security question
 * chosen earlier. The spinner's item listener stores the picked row index in questionNumber. The
 * confirm button compares that index and the typed answer with the values returned by AppUtils. On
 * a match it clears the password flag in both preference stores, blanks the saved password and
 * opens CreateGesturePasswordActivity, passing on the closeapp extra read at creation as "1" or
 * "0". Screen views and activity start and stop are reported to analytics.
 */
package welrero.appsecurity.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import bullshit.dontopen.EventLogger;
import bullshit.dontopen.AppUtils;
import bullshit.dontopen.PreferenceWriter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

import welrero.appsecurity.applock.AppLockApplication;
import welrero.appsecurity.applock.R;
import welrero.appsecurity.applock.pattern.CreateGesturePasswordActivity;

public class PasswordRecoverActivity extends AppCompatActivity {

    MaterialBetterSpinner questionsSpinner;
    EditText answer;
    Button confirmButton;
    /**
     * Callers must supply the closeapp extra. It is compared with "1" after a correct answer, and
     * a null value would throw at that point.
     */
    String closeappvalue;
    /**
     * Index of the picked spinner row. Row 0 is the prompt, so 0 also means no question has been
     * picked yet; rows 1 to 6 are the questions.
     */
    int questionNumber = 0;

    /**
     * Private "MyPreferences" store. The single editor below is reused for every write on confirm.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * A second preference store, written through its own setter, which also holds the password
     * flag.
     */
    PreferenceWriter preference;
    Context context;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_password_recover);
        Tracker t = ((AppLockApplication) this.getApplication()).getTracker(
                AppLockApplication.TrackerName.APP_TRACKER);
        t.setScreenName("password_recovery_screen");
        t.send(new HitBuilders.AppViewBuilder().build());

        closeappvalue = getIntent().getStringExtra("closeapp");

        confirmButton = (Button) findViewById(R.id.confirmButton);
        questionsSpinner = (MaterialBetterSpinner) findViewById(R.id.questionsSpinner);
        answer = (EditText) findViewById(R.id.answer);

        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        preference = new PreferenceWriter(getApplicationContext());

        // The order of this list fixes the index compared with the stored question number. It
        // matches the order of the list in SetPasswordRecoverActivity.
        List<String> myStringArray = new ArrayList<String>();
        myStringArray.add(getResources().getString(R.string.selectsecurity_que));
        myStringArray.add(getResources().getString(R.string.petanme));
        myStringArray.add(getResources().getString(R.string.favouriteteacher));
        myStringArray.add(getResources().getString(R.string.favouriteactor));
        myStringArray.add(getResources().getString(R.string.favouriteactress));
        myStringArray.add(getResources().getString(R.string.favouritecrecketer));
        myStringArray.add(getResources().getString(R.string.favouritefootballar));

        ArrayAdapter<String> myStringArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, myStringArray);
        myStringArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionsSpinner.setAdapter(myStringArrayAdapter);
        questionsSpinner
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Overwritten on every pick with the row index, so picking the second row
                        // stores 1.
                        questionNumber = position;

                    }
                });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: a question is picked and an answer typed, then the
                // stored question index matches, then the answer matches exactly with
                // case-sensitive String.equals. Both kinds of mismatch show the same toast, so the
                // user is not told which part was wrong.
                if (questionNumber != 0 && !answer.getText().toString().isEmpty()) {
                    if (AppUtils.getQuestionNum(getApplicationContext()) == questionNumber) {
                        if (AppUtils.getRecovaryAns(getApplicationContext()).equals(
                                answer.getText().toString())) {
                            // Clears the flag through PreferenceWriter, and below also in "MyPreferences", so
                            // both stores show no password set.
                            preference.setpasswrdboolean("is_password_set", false);

                            // Both branches make the same writes and differ only in the closeapp
                            // value passed on. Any value other than "1" passes "0".
                            if (closeappvalue.equals("1")) {
                                editor.putBoolean("is_password_set", false);
                                editor.commit();
                                editor.putString("password", "");
                                editor.commit();

                                Intent i = new Intent(PasswordRecoverActivity.this, CreateGesturePasswordActivity.class);
                                i.putExtra("closeapp", "1");
                                startActivity(i);
                                finish();
                            } else {
                                editor.putBoolean("is_password_set", false);
                                editor.commit();
                                editor.putString("password", "");
                                editor.commit();

                                Intent i = new Intent(PasswordRecoverActivity.this, CreateGesturePasswordActivity.class);
                                i.putExtra("closeapp", "0");
                                startActivity(i);
                                finish();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Your question and answer didn't matches", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Your question and answer didn't matches", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select a question and write an answer", Toast.LENGTH_SHORT).show();
                }
                // Logged on every click, whether or not recovery succeeded.
                EventLogger.logEvents("password_recover_set_screen", getResources().getString(R.string.recover), "recover", "");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // context is the application context set in onCreate, which runs before onStart, so it is
        // not null here.
        GoogleAnalytics.getInstance(context).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(context).reportActivityStop(this);
        super.onStop();
    }
}
