package welrero.appsecurity.applock.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import welrero.appsecurity.applock.view.LockPatternView;

/**
 * The saved gesture pattern, kept as "password" in the "MyPreferences" file; an empty value
 * means no pattern is set.
 */
public class LockPatternUtils {

    private final SharedPreferences preferences;

    public LockPatternUtils(Context context) {
        preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /** Each cell as its index 0 to 8, row by row. */
    private static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        preferences.edit().putString("password", patternToString(pattern)).commit();
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        return savedPatternExists() && preferences.getString("password", "").equals(patternToString(pattern));
    }

    public boolean savedPatternExists() {
        return !preferences.getString("password", "").isEmpty();
    }
}
