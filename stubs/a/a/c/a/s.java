// Stand-in for the obfuscated support-library fragment manager; wraps the framework's one.
package a.a.c.a;

import android.app.FragmentManager;

public class s {
    final FragmentManager manager;

    public s(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a fragment transaction. */
    public F a() {
        return new F(manager.beginTransaction());
    }
}
