// Stand-in for a colour-picker library's OK listener.
package b.a.a.a;

import android.content.DialogInterface;

public interface a_2 {
    /** The picked colour, and the picked colours (the picker here picks one, so just that one). */
    void a(DialogInterface dialog, int colour, Integer[] colours);
}
