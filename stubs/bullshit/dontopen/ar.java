// Stand-in for the support library's ActivityCompat (obfuscated as ar): asks the framework
// Activity whether to show a permission rationale.
package bullshit.dontopen;

import android.app.Activity;

public class ar {

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
