/*
 * Click handler that opens the theme editor's colour picker for the ColorAccent key.
 */
package com.bellevio.bradio;

import android.view.View;

class ThemeAccentClickListener implements View.OnClickListener {
    final ThemeEditor editor;
    ThemeAccentClickListener(ThemeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showColorPicker("ColorAccent");
    }
}
