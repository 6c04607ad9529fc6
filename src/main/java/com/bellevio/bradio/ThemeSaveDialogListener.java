/*
 * Dialog button listener that saves the editor's current theme to a JSON file named from the text
 * field, whichever button was pressed. It reaches the editor through the owning
 * WallpaperNameClickListener.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;
import android.widget.EditText;

class ThemeSaveDialogListener implements DialogInterface.OnClickListener {
    final WallpaperNameClickListener owner;
    final EditText nameInput;

    ThemeSaveDialogListener(WallpaperNameClickListener owner, EditText input) {
        this.owner = owner;
        this.nameInput = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String name = nameInput.getText().toString();
        // The extension check ignores case, so "night" becomes "night.json" while "Night.JSON" is
        // kept as it is; an empty name saves nothing.
        if (!name.isEmpty() && !name.toUpperCase().endsWith(".JSON")) {
            name += ".json";
        }
        if (!name.isEmpty()) {
            owner.editor.themeManager.saveToFile("/sdcard/bradio/themes/" + name);
        }
    }
}
