// Stand-in for a colour-picker library's OK listener.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** The picked colour, and the picked colours (the picker here picks one, so just that one). */
    void onClick(DialogInterface dialog, int colour, Integer[] colours);
}
