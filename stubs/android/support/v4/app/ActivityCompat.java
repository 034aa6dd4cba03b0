// Stand-in for the support library's ActivityCompat: asks the framework Activity whether to show
// a permission rationale.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
