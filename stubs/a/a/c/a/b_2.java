// Stand-in for the obfuscated support-library permission request helper.
package a.a.c.a;

import android.app.Activity;

public class b_2 {
    /** Asks for the permissions; the answer arrives in the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
