/*
 * Click handler that opens the theme editor's colour picker for the ColorNotSelected key.
 */
package com.bellevio.bradio;

import android.view.View;

class ThemeNotSelectedClickListener implements View.OnClickListener {
    final ThemeEditor editor;
    ThemeNotSelectedClickListener(ThemeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showColorPicker("ColorNotSelected");
    }

}
