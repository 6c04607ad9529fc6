// Stand-in for an obfuscated support-library app-compat activity: a plain activity.
package android.support.v7.app;

import android.app.Activity;

public class m extends Activity {
}
