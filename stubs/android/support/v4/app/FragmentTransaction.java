// Stand-in for the support library's FragmentTransaction: wraps the framework
// FragmentTransaction.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
