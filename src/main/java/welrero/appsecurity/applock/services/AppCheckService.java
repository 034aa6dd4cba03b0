/*
 * Polls once a second to find which app is in the foreground and, when it is one of the locked
 * packages, covers it with a full-screen overlay. A Timer thread reloads the locked list and
 * checks the foreground package. It then posts dialog work through a hidden ImageView attached to
 * the window manager, so the dialogs are built on the main thread. Depending on AppUtils.getFake,
 * the overlay is either a gesture-pattern unlock dialog or a "has stopped" screen whose OK button,
 * when long-pressed, opens the unlock dialog. The static currentApp and previousApp make each
 * entry into a locked app show the overlay once, and they are reset when no locked app is in
 * front. Counted wrong patterns that reach the configured limit disable input for the configured
 * delay.
 */
package welrero.appsecurity.applock.services;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bullshit.dontopen.EventLogger;
import bullshit.dontopen.AppUtils;
import bullshit.dontopen.LockedAppStore;
import bullshit.dontopen.PasswordFailureHandler;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import welrero.appsecurity.applock.AppLockApplication;
import welrero.appsecurity.applock.R;
import welrero.appsecurity.applock.activity.PasswordRecoverActivity;
import welrero.appsecurity.applock.view.LockPatternView;

public class AppCheckService extends Service {

    /**
     * Used both as the log tag and as the name of the polling Timer thread.
     */
    public static final String TAG = "AppCheckServices";
    /**
     * Package of the locked app most recently found in front, set by isConcernedAppIsInForeground
     * and read when the overlays are built.
     */
    public static String currentApp = "";
    /**
     * Locked app whose overlay has already been shown; hideUnlockDialog clears it to "" so the
     * next entry shows the overlay again.
     */
    public static String previousApp = "";
    /**
     * Kept GONE and only attached to the window, so that the timer thread can hand work to the
     * main thread through imageView.post.
     */
    ImageView imageView;
    private Timer timer;
    /**
     * Reloaded on every tick from lockedAppStore; while it is null, no foreground app counts as
     * locked.
     */
    List<String> lockedPackages;
    TextView mHeadTextView;
    private Animation mShakeAnim;
    LockPatternView mLockPatternView;
    LockedAppStore lockedAppStore;
    TextView mForgotTextView;
    private Context context = null;
    /**
     * dialog holds the pattern unlock screen and dialogcrash the "has stopped" screen; each is
     * rebuilt every time it is shown.
     */
    private Dialog dialog,dialogfinger,dialogcrash;
    /**
     * Counts only wrong patterns of at least 4 cells, and is reset to 0 when the lockout countdown
     * finishes.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    private Handler mHandler = new Handler();
    ImageView imgicon;
    /**
     * Lockout length in milliseconds, overwritten from the delay setting each time the lockout
     * runs; an unrecognised setting keeps the previous value, which starts at 2000.
     */
    int FAILED_ATTEMPT_TIMEOUT_MS = 2000;
    /**
     * Overwritten from the unlock-limit setting on each counted failure; an unrecognised setting
     * keeps the previous value, which starts at 5.
     */
    int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;
    private CountDownTimer mCountdownTimer = null;
    private WindowManager windowManager;

    /**
     * Runs every second on the Timer's background thread, so any view or dialog work inside it is
     * posted to imageView rather than done directly.
     */
    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
           if (lockedAppStore != null) {
              lockedPackages = lockedAppStore.getLocked(context);
            }

           if (isConcernedAppIsInForeground()) {
               if (imageView != null ) {
                   imageView.post(new Runnable() {
                       @Override
                       public void run() {
                           // matches treats previousApp as a pattern: after a reset previousApp is
                           // "", so a non-empty package fails the test and the overlay is shown;
                           // once previousApp holds that same package, the test passes and later
                           // ticks do nothing.
                           if (!currentApp.matches(previousApp)) {

                               if (AppUtils.getFake(context)) {
                                   showUnlockDialog();

                                     }else {
                                     showcrashdialog();
                                   }


                               // Recording the app here stops the next tick from stacking another
                               // dialog over the one just shown.
                               previousApp = currentApp;
                            }
                       }
                   });
               }

           }else {

                if (imageView != null ) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on every tick while no locked app is in front, so leaving a
                            // locked app closes the overlays and rearms them for the next entry.
                            hideUnlockDialog();

                        }
                    });
                }



            }
        }
    };
    /**
     * Clearing previousApp first means the next locked app brought to front is treated as a new
     * entry; any dismissal error is printed and swallowed.
     */
    void hideUnlockDialog() {
        previousApp = "";
        try{
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (dialogcrash != null && dialogcrash.isShowing()) {
                dialogcrash.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true, and sets currentApp, only when the foreground package equals an entry of
     * lockedPackages. Above KITKAT_WATCH the package is the usage-stats entry with the latest
     * last-used time. On older versions it is the top activity of the first running task.
     */
    public boolean isConcernedAppIsInForeground(){
        List<ActivityManager.RunningTaskInfo> taskList;
        String pkgName = "";

        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Fetched on every version, but only the older-version branch reads it.
        taskList = mActivityManager.getRunningTasks(5);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            //getRunningAppProcesses-0 represents the activity in foreground
            ActivityManager.RunningAppProcessInfo processInfo = mActivityManager.getRunningAppProcesses().get(0);
            // Provisional value, replaced below whenever the usage-stats query returns a non-null
            // list.
            pkgName = processInfo.processName;

            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Daily buckets from time 0 up to now; the list can be empty, for example when the app
            // lacks usage access.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,  0, time);
            if (appList != null) {
                // Keyed by last-used time, so lastKey picks the most recent app: with a launcher
                // at 100 and a locked app at 250, the locked app's package wins. Stats sharing one
                // timestamp keep only the last one put.
                SortedMap<Long,UsageStats> mySortedMap = new TreeMap<Long,UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(),usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    pkgName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();


                    Log.d(TAG,"isEmpty No : " + pkgName);

                } else {
                    Log.d(TAG,"isEmpty Yes");
                    // An empty name matches no locked package, so this call ends by returning
                    // false.
                    pkgName = "";

                }
            }

            // The null check sits in the loop condition, so a null list simply skips the loop.
            for (int i = 0; lockedPackages != null && i < lockedPackages.size(); i++) {
                if (pkgName.equals(lockedPackages.get(i))) {
                    currentApp = lockedPackages.get(i);
                    return true;
                }
            }
        } else {
            if (taskList.size()>0) {
                ComponentName componentInfo = taskList.get(0).topActivity;

                for (int i = 0; lockedPackages != null && i < lockedPackages.size(); i++) {
                    if (componentInfo.getPackageName().equals(lockedPackages.get(i))) {
                        currentApp = lockedPackages.get(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // Must be set before the timer is scheduled, because the polling task and the foreground
        // check both read context.
        context = getApplicationContext();
        lockedAppStore = new LockedAppStore(this);
        if (lockedAppStore != null) {
            lockedPackages = lockedAppStore.getLocked(this);
        }

        timer = new Timer(TAG);
        // The first check runs one second after creation and then repeats every second until
        // onDestroy cancels the timer.
        timer.schedule(updateTask, 1000L, 1000L);

        // Get tracker.
        Tracker t = ((AppLockApplication) getApplication()).getTracker(AppLockApplication.TrackerName.APP_TRACKER);
        t.setScreenName("app_lock");
        t.send(new HitBuilders.AppViewBuilder().build());
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding the view to the window attaches it, which lets runnables posted to it run on the
        // main thread.
        imageView = new ImageView(AppCheckService.this);
        imageView.setVisibility(View.GONE);

        // Initialize a new instance of LayoutParams
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, // width
                WindowManager.LayoutParams.WRAP_CONTENT, // height
                WindowManager.LayoutParams.TYPE_PHONE, // type
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, // flags
                PixelFormat.TRANSLUCENT // format
        );
        // Set the position of the layout
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The offsets are half the screen size: on a 1080 by 1920 screen, x is 540 and y is 960
        // from the top-centre gravity point.
        mParams.x = getApplicationContext().getResources().getDisplayMetrics().widthPixels/2;
        mParams.y = getApplicationContext().getResources().getDisplayMetrics().heightPixels/2;

        windowManager.addView(imageView, mParams);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer first stops new ticks from posting dialog work while the views are
        // being torn down.
        timer.cancel();

        timer = null;

        if(imageView != null){


            windowManager.removeView(imageView);
        }


    try{
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();


        }
        if (dialogcrash != null && dialogcrash.isShowing()) {
            dialogcrash.dismiss();
        }
    }
    catch(Exception e) {
        e.printStackTrace();
    }
        // Drops a pending lockout and stops a running countdown, since both would otherwise touch
        // the pattern view after the service has ended.
        mHandler.removeCallbacks(attemptLockout);
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; both broadcast
        // receivers also start it.
        return START_STICKY;
    }


    /**
     * Runs after the counted failure that reaches the chosen unlock limit: it disables input and
     * shows a countdown of the chosen delay, then re-enables input and resets the failure count.
     */
    final Runnable attemptLockout = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);

           // Maps the delay setting to milliseconds; for "1 minute" the lockout becomes 60000 ms.
           if( AppUtils.getDelayTime(getApplicationContext()).equals("20 second")) {

               FAILED_ATTEMPT_TIMEOUT_MS =20000;


            } else if (AppUtils.getDelayTime(getApplicationContext()).equals("30 second")){

               FAILED_ATTEMPT_TIMEOUT_MS = 30000;



            }

            else if (AppUtils.getDelayTime(getApplicationContext()).equals("40 second")){

                FAILED_ATTEMPT_TIMEOUT_MS = 40000;



            }
            else if (AppUtils.getDelayTime(getApplicationContext()).equals("1 minute")) {

                FAILED_ATTEMPT_TIMEOUT_MS = 60000;



            }
            else if (AppUtils.getDelayTime(getApplicationContext()).equals("2 minute")) {

                FAILED_ATTEMPT_TIMEOUT_MS = 120000;



            }



            // The extra 1 ms and the -1 below: with 30 seconds, 30001 / 1000 = 30, minus 1 gives
            // 29 seconds left after that first second has begun.
            mCountdownTimer = new CountDownTimer(FAILED_ATTEMPT_TIMEOUT_MS + 1, 1000) {

                public void onTick(long millisUntilFinished) {

                    final int MSPerSecond = 1000;

                    // Update count-down timer
                    int secondsRemaining = (int) (millisUntilFinished / MSPerSecond) - 1;
                    // On the last ticks the count reaches 0, so the normal prompt and white text
                    // are restored before input is enabled again.
                    if (secondsRemaining > 0) {
                        mHeadTextView.setText(secondsRemaining + " " + "\nTry again in seconds");
                    } else {
                        mHeadTextView.setText("Please draw the gesture password");
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    // Because the count resets only here, a fresh set of attempts is allowed only
                    // after the full delay has passed.
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }

            }.start();
        }
    };



    /**
     * A missing package leaves appIcon null, which clears the icon view; imgicon must already have
     * been found by showDialog.
     */
    private void initAppInfo(String packageName) {
        PackageManager pm = getPackageManager();
        Drawable appIcon = null;
         try {
			appIcon = pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
              imgicon.setImageDrawable(appIcon);
    }

    /**
     * Inflates the unlock layout, applies the themed background, wires the pattern listener, then
     * shows a full-screen dialog that cannot be cancelled, with the current app's icon.
     */
    void showDialog() {
        if (context == null) {
            context = getApplicationContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.gesturepassword_unlock, null);
        mLockPatternView = (LockPatternView) root.findViewById(R.id.gesturepwd_unlock_lockview);
        mHeadTextView = (TextView) root.findViewById(R.id.gesturepwd_unlock_text);
        mForgotTextView = (TextView) root.findViewById(R.id.gesturepwd_unlock_forget);
        LinearLayout llmainunlock = (LinearLayout) root.findViewById(R.id.llmainunlock);
         imgicon = (ImageView) root.findViewById(R.id.imgviewicon);
        // Layout ids 0 and 1 share one background, and any other value keeps the layout's default.
        // Id 5 also switches both texts to black.
        if (AppUtils.getlayoutid(this) == 0) {
            llmainunlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.welcome_bg));
        } else if (AppUtils.getlayoutid(this) == 1) {
            llmainunlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.welcome_bg));
        } else if (AppUtils.getlayoutid(this) == 2) {
            llmainunlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.galaxybg));
        } else if (AppUtils.getlayoutid(this) == 3) {
            llmainunlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.butterflybg1));
        } else if (AppUtils.getlayoutid(this) == 4) {
            llmainunlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.lemonbg));
        } else if (AppUtils.getlayoutid(this) == 5) {
            llmainunlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.squrebg));
            mHeadTextView.setTextColor(Color.BLACK);
            mForgotTextView.setTextColor(Color.BLACK);
        } else if (AppUtils.getlayoutid(this) == 6) {
            llmainunlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
        } else if (AppUtils.getlayoutid(this) == 7) {
            llmainunlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.smileybg));
        }

        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        dialog = new Dialog(context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A TYPE_PHONE window lets a dialog built from a service context appear over other apps,
        // which needs the overlay permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.CENTER);


        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back on release sends the user to the home screen rather than closing the
                // dialog. Returning true for every key keeps keys from dismissing it.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {

                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
                return true;
            }         });

        dialog.show();
        // Runs after show, so the icon is set on the views now on screen.
        initAppInfo(currentApp);

        mForgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent_ForgetGesturePass = new Intent(
                        AppCheckService.this,
                        PasswordRecoverActivity.class);
                // The "closeapp" extra of "1" is passed to the recovery screen, which reads it.
                mIntent_ForgetGesturePass.putExtra("closeapp", "1");
                mIntent_ForgetGesturePass.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent_ForgetGesturePass);
                dialog.dismiss();
             // dialogcrash exists only when the crash screen was chosen, which is when getFake is
             // false, so the same test guards its dismissal.
             if(!AppUtils.getFake(context)) {
               dialogcrash.dismiss();}
                EventLogger.logEvents("password_check_screen", "Forget Password", "forget_password", "");

            }
        });
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // Stops a pending clear from wiping a pattern the user has just started drawing.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        private void patternInProgress() {

        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;
            // On success, previousApp stays set, so the overlay does not return until the app has
            // left the foreground.
            if (AppLockApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                dialog.dismiss();

             if(!AppUtils.getFake(context)) {
                    dialogcrash.dismiss();
             }

                EventLogger.logEvents("password_check_screen","Correct Password","correct_password","");


            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns shorter than 4 cells only show a toast and are not counted toward the
                // lockout.
                if (pattern.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;

                    // Maps the unlock-limit setting to a count, for example "3 Times" gives 3.
                    if(AppUtils.getUnlocklimit(getApplicationContext()).equals("1 Times")){
                        FAILED_ATTEMPTS_BEFORE_TIMEOUT=1;

                    }
                    else if(AppUtils.getUnlocklimit(getApplicationContext()).equals("2 Times")){
                        FAILED_ATTEMPTS_BEFORE_TIMEOUT=2;

                    } else if(AppUtils.getUnlocklimit(getApplicationContext()).equals("3 Times")){
                        FAILED_ATTEMPTS_BEFORE_TIMEOUT=3;
                    }
                    else if(AppUtils.getUnlocklimit(getApplicationContext()).equals("4 Times")){
                        FAILED_ATTEMPTS_BEFORE_TIMEOUT=4;

                    }
                    else if(AppUtils.getUnlocklimit(getApplicationContext()).equals("5 Times")){
                        FAILED_ATTEMPTS_BEFORE_TIMEOUT=5;

                    }


                    // Attempts left before lockout: with a limit of 5, after the third counted
                    // failure, 5 - 3 = 2.
                    int retry = FAILED_ATTEMPTS_BEFORE_TIMEOUT
                            - mFailedPatternAttemptsSinceLastTimeout;
                    // A negative value, where the count is above a lowered limit, skips the
                    // message and the failure handler.
                    if (retry >= 0) {
                        if (retry == 0) {
                            Toast.makeText(context,
                                    "You have tried your password five times，Please try again in 30 seconds",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Called once for each counted failure that is still within the limit.
                        OnPasswordNotRecognized();
                        mHeadTextView.setText("\nWrong Password，"
                                + "\nYou Can Also Re-enter " + retry + " Times");
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);

                    }


                } else {

                    Toast.makeText(context,
                            "The input length is not enough，\nPlease try again",
                            Toast.LENGTH_SHORT)
                            .show();
                }

                // Reaching the limit starts the lockout after 2 seconds. Otherwise the wrong
                // pattern stays visible for 2 seconds and is then cleared.
                if (mFailedPatternAttemptsSinceLastTimeout >= FAILED_ATTEMPTS_BEFORE_TIMEOUT) {
                    mHandler.postDelayed(attemptLockout, 2000L);
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable,
                            2000L);
                }
            }

        }
    };
    /**
     * Builds a new PasswordFailureHandler for each failure and calls onCreate before onClick on
     * it.
     */
    public void OnPasswordNotRecognized() {
        PasswordFailureHandler failureHandler = new PasswordFailureHandler();
        failureHandler.onCreate(this);
        failureHandler.onClick();
    }
    /**
     * Posted with a delay on the pattern view, and removed again when a new pattern starts or is
     * cleared.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    void showUnlockDialog() {
    	 showDialog();
    }

    /**
     * Builds a full-screen "has stopped" message naming the current app, with the same no-cancel
     * and back-to-home setup as the unlock dialog.
     */
    void showcrashdialog(){
        if (context == null) {
            context = getApplicationContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.activity_crash, null);

        TextView page_header = (TextView) root.findViewById(R.id.crash_message);
        Button ok_btn = (Button) root.findViewById(R.id.ok_btn);

        // Turns the package in currentApp into a display name for the message.
        String appName = AppUtils.getAppNameFromPackage(this,currentApp);
        page_header.setText("Unfortunately " + appName + " has stopped ");

        dialogcrash = new Dialog(context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogcrash.setCanceledOnTouchOutside(false);
        dialogcrash.setCancelable(false);
        dialogcrash.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogcrash.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dialogcrash.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        dialogcrash.setContentView(root);
        dialogcrash.getWindow().setGravity(Gravity.CENTER);


        dialogcrash.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {

                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
                return true;
            }         });

        dialogcrash.show();
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ok_btn:
                        // A tap on OK sends the user home; previousApp stays set, so the timer's
                        // next tick with no locked app in front closes the screen.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);


                        if(!AppUtils.getFake(context)) {
                            dialogcrash.dismiss();
                        }

                                            break;
                    default:
                        break;
                }
            }
        });


        // Long-pressing OK on the fake crash screen opens the real unlock dialog
        ok_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean result = true;
                switch (v.getId()) {

                    case R.id.ok_btn:

                        // Stores KEY_HOLD_DOWN as true in the locked-app store before the unlock
                        // dialog opens on top.
                        lockedAppStore.putBoolean("KEY_HOLD_DOWN", true);
                        showDialog();
                        break;

                    default:
                        result = false;
                }
                // Returning true consumes the long press, so the OK tap handler does not also
                // fire.
                return result;
            }

        });




    }

}
