package bullshit.dontopen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the lock's settings; AppUtils reads them back from the same file.
 */
public class PreferenceWriter {

    static final String PREFS_NAME = "AppLockSettings";

    private final SharedPreferences.Editor editor;

    public PreferenceWriter(Context context) {
        editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    public void setpasswrdboolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public void setRecovaryAns(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void setQuestionNum(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public void setHidePatternValue(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public void setFake(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public void setUnlocklimit(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void setDelayTime(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void setlayoutid(String key, int value) {
        editor.putInt(key, value).commit();
    }
}
