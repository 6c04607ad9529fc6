// Stand-in for the obfuscated support-library fragment activity; fragments go through the
// framework's own fragment manager.
package a.a.c.a;

import android.app.Activity;

public class o extends Activity {
    private s fragments;

    /** The fragment manager of this activity. */
    public s b() {
        if (fragments == null) {
            fragments = new s(getFragmentManager());
        }
        return fragments;
    }
}
