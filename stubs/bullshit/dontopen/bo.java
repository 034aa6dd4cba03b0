// Stand-in for the support library's FragmentTransaction (obfuscated as bo): wraps the framework
// FragmentTransaction.
package bullshit.dontopen;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class bo {

    private final FragmentTransaction transaction;

    bo(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public bo b(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public int b() {
        return transaction.commit();
    }
}
