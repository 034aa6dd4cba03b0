package bullshit.dontopen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The package names of the locked apps, kept in SharedPreferences.
 */
public class LockedAppStore {

    private static final String PREFS_NAME = "LockedApps";
    private static final String KEY_LOCKED = "locked_apps";

    private final SharedPreferences preferences;

    public LockedAppStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<String> getLocked(Context context) {
        return new ArrayList<String>(preferences.getStringSet(KEY_LOCKED, new HashSet<String>()));
    }

    /** Adds the package to the locked apps, or removes it. */
    public void setLocked(String packageName, boolean locked) {
        Set<String> packages = new HashSet<String>(preferences.getStringSet(KEY_LOCKED, new HashSet<String>()));
        if (locked) {
            packages.add(packageName);
        } else {
            packages.remove(packageName);
        }
        preferences.edit().putStringSet(KEY_LOCKED, packages).commit();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
