// Stand-in for the support library's FragmentManager (obfuscated as bl): wraps the framework
// FragmentManager.
package bullshit.dontopen;

import android.app.Fragment;
import android.app.FragmentManager;

public class bl {

    private final FragmentManager manager;

    public bl(FragmentManager manager) {
        this.manager = manager;
    }

    public bo a() {
        return new bo(manager.beginTransaction());
    }

    public Fragment a(int id) {
        return manager.findFragmentById(id);
    }
}
