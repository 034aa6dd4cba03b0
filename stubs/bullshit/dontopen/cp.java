// Stand-in for the support library's ContextCompat (obfuscated as cp): checks a permission
// through the framework Context.
package bullshit.dontopen;

import android.content.Context;

public class cp {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
