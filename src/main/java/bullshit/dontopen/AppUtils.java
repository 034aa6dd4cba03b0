package bullshit.dontopen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.WindowManager;

/**
 * Reads the lock's settings that PreferenceWriter writes; the defaults are those of a fresh install.
 */
public class AppUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PreferenceWriter.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True while fake lock is off. */
    public static boolean getFake(Context context) {
        return preferences(context).getBoolean("setfake", true);
    }

    /** True while the pattern is shown; false hides it. */
    public static boolean getHidePatternValue(Context context) {
        return preferences(context).getBoolean("sethidepattern", true);
    }

    public static String getUnlocklimit(Context context) {
        return preferences(context).getString("setunlocklimit", "5 Times");
    }

    public static String getDelayTime(Context context) {
        return preferences(context).getString("setdelaytime", "30 second");
    }

    public static int getlayoutid(Context context) {
        return preferences(context).getInt("set_layoutid", 0);
    }

    public static int getQuestionNum(Context context) {
        return preferences(context).getInt("question_number", 0);
    }

    public static String getRecovaryAns(Context context) {
        return preferences(context).getString("answer", "");
    }

    /** The app's label, or the package name itself when no such app is installed. */
    public static String getAppNameFromPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** Shows the activity full screen, without the status bar. */
    public static void hidestausbar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
