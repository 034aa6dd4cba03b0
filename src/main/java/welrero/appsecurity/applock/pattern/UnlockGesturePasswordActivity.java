/*
 * Shows a gesture-pattern unlock screen and reacts to each drawn pattern by checking it against
 * the saved pattern held by AppLockApplication. A correct pattern either kills this process or
 * opens MainActivity, depending on the "closeapp" intent extra read in onCreate. Wrong patterns of
 * four or more dots count toward a limit read from AppUtils; reaching it posts attemptLockout,
 * which disables the view and runs a countdown that clears the failure count. Both limits are
 * re-read from AppUtils on every use, so setting changes apply without restarting the screen.
 */
package welrero.appsecurity.applock.pattern;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bullshit.dontopen.EventLogger;
import bullshit.dontopen.AppUtils;
import bullshit.dontopen.PasswordFailureHandler;

import java.util.List;

import welrero.appsecurity.applock.AppLockApplication;
import welrero.appsecurity.applock.R;
import welrero.appsecurity.applock.activity.MainActivity;
import welrero.appsecurity.applock.activity.PasswordRecoverActivity;
import welrero.appsecurity.applock.view.LockPatternView;

/**
 * 手势密码解锁界面的实现
 *
 */
public class UnlockGesturePasswordActivity extends Activity {

	/**
	 * Holds the "closeapp" extra; "1" selects the kill-process path on success, shows the locked
	 * package's icon and is passed on to PasswordRecoverActivity.
	 */
	String closeappvalue;
	/**
	 * Request code sent with the storage and camera permission request so its result can be
	 * matched.
	 */
	public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
	// 显示手势解锁的界面
	private LockPatternView mLockPatternView;
	// 记录错误解锁的次数
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	// 倒计时
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	// 锁定的时长（毫秒）
	int FAILED_ATTEMPT_TIMEOUT_MS = 2000;
	/**
	 * Failures allowed before lockout; stays 5, or its last value, when the unlock-limit setting
	 * matches none of the known strings.
	 */
	int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;
	// 所用Toast
	private Toast mToast;
	// 提示文字
	private TextView mHeadTextView;
	private TextView mForgotTextView;

	/**
	 * Shows the icon of the package named by the "packageName" extra, set only when closeappvalue
	 * is "1".
	 */
	private ImageView imgicon;

	// 手势密码的动画试图
	private Animation mShakeAnim;
	/**
	 * Runtime permission requests exist only from Android M on, so older versions skip the check.
	 */
	private void checkAndroidVersion() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermission();
		}
	}


	private void checkPermission() {
		// PERMISSION_GRANTED is 0 and a denial is -1, so a sum other than 0 means at least one of
		// the three permissions is missing.
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE)
				+ ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				+ ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.CAMERA) !=

				PackageManager.PERMISSION_GRANTED) {

			// When the system says a rationale is due, the request waits behind an indefinite
			// Snackbar's ENABLE action instead of being made at once.
			if (ActivityCompat.shouldShowRequestPermissionRationale(UnlockGesturePasswordActivity.this,
					Manifest.permission.READ_EXTERNAL_STORAGE)
					|| ActivityCompat.shouldShowRequestPermissionRationale(UnlockGesturePasswordActivity.this,
					Manifest.permission.CAMERA)
					|| ActivityCompat.shouldShowRequestPermissionRationale(UnlockGesturePasswordActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					) {
				Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
						Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestPermissions(
										new String[]{
												Manifest.permission.READ_EXTERNAL_STORAGE,
												Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
										PERMISSIONS_MULTIPLE_REQUEST);
							}
						}).show();
			} else {
				requestPermissions(
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
						PERMISSIONS_MULTIPLE_REQUEST);
			}
		}
	}

	private void initAppInfo(String pgName) {
		Drawable icon = null;
		try {
			// An unknown package leaves icon null, so the ImageView ends up with no image.
			icon = getPackageManager().getApplicationIcon(pgName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		imgicon.setImageDrawable(icon);
	}

	/**
	 * 显示toast，当有一个toast正在显示的时候，再来的toast就会覆盖上一个toast而不会进入toast队列
	 */
	private void showToast(CharSequence message) {

		// Reuses one Toast so a new message replaces the one on screen rather than queueing behind
		// it.
		if (null == mToast) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}

		mToast.show();
	}

	/**
	 * 解锁界面的手势密码的监听
	 */
	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		private void patternInProgress() {
		}

		@Override
		public void onPatternStart() {
			// 移除LockPatternView的消息
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		@Override
		public void onPatternCleared() {

			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// 如果pattern为空，或者pattern的个数小于4个的时候就重置
			if (pattern != null) {

				if (AppLockApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
					mLockPatternView
							.setDisplayMode(LockPatternView.DisplayMode.Correct);

					// With closeapp "1" the whole process is killed after a correct pattern;
					// otherwise MainActivity is opened and this screen closes.
					if(closeappvalue.equals("1"))
					{
						android.os.Process.killProcess(android.os.Process.myPid());
					}
					else
					{
						Intent in = new Intent(UnlockGesturePasswordActivity.this, MainActivity.class);
						startActivity(in);
						finish();
					}

					finish();
				} else {
					mLockPatternView
							.setDisplayMode(LockPatternView.DisplayMode.Wrong);

					// Patterns under four dots only show a hint and are not counted as failures.
					if (pattern.size() >= 4) {
						// 解锁错误的次数加1
						mFailedPatternAttemptsSinceLastTimeout++;
						if (AppUtils.getUnlocklimit(getApplicationContext()).equals("1 Times")) {
							FAILED_ATTEMPTS_BEFORE_TIMEOUT = 1;
						} else if (AppUtils.getUnlocklimit(getApplicationContext()).equals("2 Times")) {
							FAILED_ATTEMPTS_BEFORE_TIMEOUT = 2;
						} else if (AppUtils.getUnlocklimit(getApplicationContext()).equals("3 Times")) {
							FAILED_ATTEMPTS_BEFORE_TIMEOUT = 3;
						} else if (AppUtils.getUnlocklimit(getApplicationContext()).equals("4 Times")) {
							FAILED_ATTEMPTS_BEFORE_TIMEOUT = 4;
						} else if (AppUtils.getUnlocklimit(getApplicationContext()).equals("5 Times")) {
							FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;
						}
						// Example with limit "3 Times": the first failure leaves retry 2, the
						// third leaves 0, which adds the 30-second toast before the lockout below.
						int retry = FAILED_ATTEMPTS_BEFORE_TIMEOUT
								- mFailedPatternAttemptsSinceLastTimeout;

						if (retry >= 0) {
							if (retry == 0)
							{
								showToast("You Have Lost Your Password \uff0cPlease Try Again in 30 seconds");
							}
							// Each counted failure creates a new PasswordFailureHandler, which
							// gets this activity in onCreate and then has onClick called.
							OnPasswordNotRecognized();
							mHeadTextView.setText("\nWrong Password\uff0c\nYou Can Also Re-enter "
									+ retry + " Times");
							mHeadTextView.setTextColor(getResources().getColor(
									R.color.fbutton_color_pomegranate));
							mHeadTextView.startAnimation(mShakeAnim);
						}
					} else {
						showToast("Please Select Minimum Four Dots\uff0c\nPlease Try Again");
					}

					// Runs after short and counted failures alike; once failures reach the limit
					// the lockout starts after 2 s, and otherwise the wrong pattern is cleared
					// after 2 s.
					if (mFailedPatternAttemptsSinceLastTimeout >= FAILED_ATTEMPTS_BEFORE_TIMEOUT) {
						// 当失败的次数超过限制时，执行attemptLockout方法
						mHandler.postDelayed(attemptLockout,
								2000L);
					} else {
						// 在2000ms之后清除图案
						mLockPatternView.postDelayed(mClearPatternRunnable,
								2000L);
					}
				}
			}
		}
	};

	/**
	 * Clears and disables the pattern view, then counts down the configured delay; input returns
	 * only in onFinish.
	 */
	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// An unmatched delay string keeps the previous timeout, 2000 ms initially.
			if (AppUtils.getDelayTime(getApplicationContext()).equals("20 second")) {
				FAILED_ATTEMPT_TIMEOUT_MS = 20000;
			} else if (AppUtils.getDelayTime(getApplicationContext()).equals("30 second")) {
				FAILED_ATTEMPT_TIMEOUT_MS = 30000;
			} else if (AppUtils.getDelayTime(getApplicationContext()).equals("40 second")) {
				FAILED_ATTEMPT_TIMEOUT_MS = 40000;
			} else if (AppUtils.getDelayTime(getApplicationContext()).equals("1 minute")) {
				FAILED_ATTEMPT_TIMEOUT_MS = 60000;
			} else if (AppUtils.getDelayTime(getApplicationContext()).equals("2 minute")) {
				FAILED_ATTEMPT_TIMEOUT_MS = 120000;
			}
			// The extra millisecond and the minus one in onTick make the shown seconds one less
			// than the delay, e.g. 30001 ms gives a first tick of 30 - 1 = 29.
			mCountdownTimer = new CountDownTimer(FAILED_ATTEMPT_TIMEOUT_MS + 1,
					1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					// Below two seconds left the count reaches zero, so the prompt goes back to
					// "draw pattern" in white before the view is re-enabled.
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining
								+ " \nTry again in seconds");
					} else {
						mHeadTextView
								.setText(getResources()
										.getString(R.string.draw_pattern));
						mHeadTextView
								.setTextColor(Color.WHITE);
					}

				}

				@Override
				public void onFinish() {
					mLockPatternView.setEnabled(true);
					// Resetting the count means the next failure starts a full new allowance.
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	/**
	 * Posted on the pattern view 2 s after a wrong attempt and removed again when a new pattern
	 * starts or the pattern is cleared.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};


	/**
	 * Called once per counted wrong pattern while retries are not below zero.
	 */
	public void OnPasswordNotRecognized()
	{

		PasswordFailureHandler failureHandler = new PasswordFailureHandler();
		failureHandler.onCreate(this);
		failureHandler.onClick();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		// Permissions are checked before the extras are read, so any request prompt appears as the
		// screen opens.
		AppUtils.hidestausbar(UnlockGesturePasswordActivity.this);

		checkAndroidVersion();
		closeappvalue = getIntent().getStringExtra("closeapp");
		LinearLayout layout = (LinearLayout) findViewById(R.id.llmainunlock);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mForgotTextView = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		imgicon = (ImageView) findViewById(R.id.imgviewicon);

		// Picks the background from the stored layout id; ids 0 and 1 share one image, id 5 also
		// turns both texts black, and other ids keep the layout's own background.
		if (AppUtils.getlayoutid(UnlockGesturePasswordActivity.this) == 0) {
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.welcome_bg));
		} else if (AppUtils.getlayoutid(UnlockGesturePasswordActivity.this) == 1) {
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.welcome_bg));
		} else if (AppUtils.getlayoutid(UnlockGesturePasswordActivity.this) == 2) {
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.galaxybg));
		} else if (AppUtils.getlayoutid(UnlockGesturePasswordActivity.this) == 3) {
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.butterflybg1));
		} else if (AppUtils.getlayoutid(UnlockGesturePasswordActivity.this) == 4) {
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.lemonbg));
		} else if (AppUtils.getlayoutid(UnlockGesturePasswordActivity.this) == 5) {
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.squrebg));
			mForgotTextView.setTextColor(Color.BLACK);
			mHeadTextView.setTextColor(Color.BLACK);
		} else if (AppUtils.getlayoutid(UnlockGesturePasswordActivity.this) == 6) {
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg));
		} else if (AppUtils.getlayoutid(UnlockGesturePasswordActivity.this) == 7) {
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.smileybg));
		}

		String packagename = getIntent().getStringExtra("packageName");

		// 初始化一个显示各个点的viewGroup
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		// The listener must be set before the user can draw, since every attempt is handled only
		// through its callbacks.
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		// 得到动画
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		// 设置界面相应的监听
		mForgotTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches open PasswordRecoverActivity and log the same event, differing
				// only in the closeapp value they pass on.
				if(closeappvalue.equals("1"))
				{
					Intent in = new Intent(UnlockGesturePasswordActivity.this,
							PasswordRecoverActivity.class);
					in.putExtra("closeapp", "1");
					startActivity(in);
					EventLogger.logEvents(
							"password_check_screen",
							getResources()
									.getString(R.string.forgetpassword),
							"forget_password", "");
					finish();
				}
				else
				{
					Intent in = new Intent(UnlockGesturePasswordActivity.this,
							PasswordRecoverActivity.class);
					in.putExtra("closeapp", "0");
					startActivity(in);
					EventLogger.logEvents(
							"password_check_screen",
							getResources()
									.getString(R.string.forgetpassword),
							"forget_password", "");
					finish();
				}



			}
		});


		// The app icon is looked up only on the closeapp path, where packageName is expected in
		// the extras.
		if(closeappvalue.equals("1"))
		{
			initAppInfo(packagename);
		}


	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops countdown ticks from updating views after the activity is destroyed.
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a saved pattern there is nothing to check against, so the user is sent to
		// CreateGesturePasswordActivity and this screen closes.
		if (!AppLockApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			startActivity(new Intent(UnlockGesturePasswordActivity.this,
					CreateGesturePasswordActivity.class));
			finish();
		}
	}

}
