/*
 * Drives the gesture-pattern screens end to end under Robolectric: creating a pattern on first
 * run, choosing a recovery question, the unlock screen's wrong-attempt lockout, recovery by
 * answer, and changing the pattern from settings. Each test builds activities through StartApp and
 * draws patterns with TestSupport.draw by cell index. It then follows each screen by building the
 * next activity that screen started. Results are read from the header text, the latest toast,
 * values stored through AppUtils and the application's LockPatternUtils. Tests that need an
 * existing pattern call savePattern first, so they skip the creation flow.
 */
package welrero.appsecurity.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrero.appsecurity.applock.TestSupport.draw;
import static welrero.appsecurity.applock.TestSupport.patternView;
import static welrero.appsecurity.applock.TestSupport.savePattern;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bullshit.dontopen.AppUtils;
import bullshit.dontopen.PreferenceWriter;
import welrero.appsecurity.applock.activity.ChangePasswordActivity;
import welrero.appsecurity.applock.activity.MainActivity;
import welrero.appsecurity.applock.activity.PasswordRecoverActivity;
import welrero.appsecurity.applock.activity.SetPasswordRecoverActivity;
import welrero.appsecurity.applock.pattern.CreateGesturePasswordActivity;
import welrero.appsecurity.applock.pattern.UnlockGesturePasswordActivity;
import welrero.appsecurity.applock.services.AppCheckService;
import welrero.appsecurity.applock.view.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {

    /**
     * Shared context for building intents and writing or reading stored preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The creation screen and the unlock screen both show their status message in the view with
     * this id, so one helper serves both.
     */
    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.gesturepwd_unlock_text)).getText().toString();
    }

    /**
     * Every unlock screen in these tests gets the "closeapp" extra set to "0", and the tests then
     * expect a correct pattern to open MainActivity.
     */
    private Activity unlockScreen() {
        return StartApp.build(new Intent(app, UnlockGesturePasswordActivity.class).putExtra("closeapp", "0"));
    }

    @Test
    public void firstRunCreatesPatternAndQuestionThenOpensMainScreen() {
        // With no saved pattern, launching the app lands on the creation screen, starts
        // AppCheckService and schedules an alarm.
        Activity create = StartApp.launch();
        assertTrue(create instanceof CreateGesturePasswordActivity);
        assertEquals(AppCheckService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Three cells are refused with a hint asking for at least four, and nothing is taken as a
        // candidate.
        draw(patternView(create), 0, 1, 2);
        assertTrue(header(create).contains("at least four"));
        // The first four-cell pattern becomes the candidate, and a different second pattern is
        // reported as not matching.
        draw(patternView(create), 0, 1, 2, 5);
        draw(patternView(create), 0, 1, 2, 4);
        assertTrue(header(create).contains("don't match"));
        // Two more draws of the same pattern end with it stored, which checkPattern confirms.
        draw(patternView(create), 0, 1, 2, 5);
        draw(patternView(create), 0, 1, 2, 5);
        assertTrue(AppLockApplication.getInstance().getLockPatternUtils()
                .checkPattern(TestSupport.cells(0, 1, 2, 5)));

        // Storing the pattern starts the recovery-question screen.
        SetPasswordRecoverActivity question = StartApp.build(shadowOf(create).getNextStartedActivity());
        // Confirming with no question or answer is refused with a toast.
        question.findViewById(R.id.confirmButton).performClick();
        assertEquals("Please select a question and write an answer", ShadowToast.getTextOfLatestToast());
        // Choosing position 2 stores question number 2, and the typed answer is stored as entered.
        TestSupport.choose((AutoCompleteTextView) question.findViewById(R.id.questionsSpinner), 2);
        ((EditText) question.findViewById(R.id.answer)).setText("Rex");
        question.findViewById(R.id.confirmButton).performClick();
        assertEquals(2, AppUtils.getQuestionNum(app));
        assertEquals("Rex", AppUtils.getRecovaryAns(app));

        // Once the question is saved, the main screen opens on the all-apps list.
        Activity main = StartApp.build(shadowOf(question).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        assertEquals("All Applications", main.getActionBar().getTitle());
    }

    @Test
    public void unlockCountsWrongPatternsTowardTheChosenLockout() {
        savePattern(0, 1, 2, 5);
        // The limit and the delay are stored as their display strings, "3 Times" and "20 second".
        new PreferenceWriter(app).setUnlocklimit("setunlocklimit", "3 Times");
        new PreferenceWriter(app).setDelayTime("setdelaytime", "20 second");
        Activity unlock = unlockScreen();
        LockPatternView view = patternView(unlock);

        // The too-short pattern only raises a toast and does not count as an attempt: after the
        // next wrong four-cell pattern the header still shows 2 tries left out of 3.
        draw(view, 0, 1, 2);
        assertEquals("Please Select Minimum Four Dots\uff0c\nPlease Try Again", ShadowToast.getTextOfLatestToast());
        draw(view, 0, 3, 6, 7);
        assertTrue(header(unlock).endsWith("Re-enter 2 Times"));
        draw(view, 0, 3, 6, 7);
        // The third counted wrong pattern leaves 0 tries.
        draw(view, 0, 3, 6, 7);
        assertTrue(header(unlock).endsWith("Re-enter 0 Times"));
        // Two seconds later the view is disabled, and after 21 more seconds, past the 20-second
        // delay, it accepts input again.
        TestSupport.idleFor(2000);
        assertFalse(view.isEnabled());
        TestSupport.idleFor(21000);
        assertTrue(view.isEnabled());

        // The correct pattern opens MainActivity and finishes the unlock screen.
        draw(view, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void recoveryChecksTheAnswerThenStartsANewPattern() {
        savePattern(0, 1, 2, 5);
        // The question number and the answer are written directly, as the question screen would
        // store them.
        new PreferenceWriter(app).setQuestionNum("question_number", 2);
        new PreferenceWriter(app).setRecovaryAns("answer", "Rex");
        Activity recover = StartApp.build(new Intent(app, PasswordRecoverActivity.class).putExtra("closeapp", "0"));
        EditText answer = (EditText) recover.findViewById(R.id.answer);

        // With no question chosen, recovery gives the same refusal toast as the question screen.
        recover.findViewById(R.id.confirmButton).performClick();
        assertEquals("Please select a question and write an answer", ShadowToast.getTextOfLatestToast());
        TestSupport.choose((AutoCompleteTextView) recover.findViewById(R.id.questionsSpinner), 2);
        answer.setText("Max");
        // A wrong answer raises a toast and keeps the saved pattern.
        recover.findViewById(R.id.confirmButton).performClick();
        assertEquals("Your question and answer didn't matches", ShadowToast.getTextOfLatestToast());
        assertTrue(AppLockApplication.getInstance().getLockPatternUtils().savedPatternExists());

        answer.setText("Rex");
        // The right answer clears the saved pattern and hands over to the creation screen.
        recover.findViewById(R.id.confirmButton).performClick();
        assertFalse(AppLockApplication.getInstance().getLockPatternUtils().savedPatternExists());
        assertTrue(StartApp.build(shadowOf(recover).getNextStartedActivity()) instanceof CreateGesturePasswordActivity);
    }

    @Test
    public void settingsChangesThePatternSoOnlyTheNewOneUnlocks() {
        savePattern(0, 1, 2, 5);
        Activity main = StartApp.build(new Intent(app, MainActivity.class));
        ((MainActivity) main).onDrawerItemSelected(null, 3);
        TestSupport.idle();
        main.findViewById(R.id.llchangepasswrd).performClick();
        Activity change = StartApp.build(shadowOf(main).getNextStartedActivity());
        assertTrue(change instanceof ChangePasswordActivity);
        // The new pattern is drawn twice, as entry and confirmation, with no step asking for the
        // old pattern.
        draw(patternView(change), 6, 7, 8, 5);
        draw(patternView(change), 6, 7, 8, 5);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        Activity unlock = unlockScreen();
        // With no limit stored, the old pattern now counts as one wrong attempt and the header
        // shows 4 tries left.
        draw(patternView(unlock), 0, 1, 2, 5);
        assertTrue(header(unlock).endsWith("Re-enter 4 Times"));
        // Only the new pattern opens MainActivity.
        draw(patternView(unlock), 6, 7, 8, 5);
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }
}
