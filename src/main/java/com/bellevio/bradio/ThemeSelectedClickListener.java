/*
 * Click handler that opens the theme editor's colour picker for the ColorSelected key.
 */
package com.bellevio.bradio;

import android.view.View;

class ThemeSelectedClickListener implements View.OnClickListener {
    final ThemeEditor editor;
    ThemeSelectedClickListener(ThemeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showColorPicker("ColorSelected");
    }
}
