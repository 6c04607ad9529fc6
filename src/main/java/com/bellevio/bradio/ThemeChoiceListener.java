package com.bellevio.bradio;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

class ThemeChoiceListener implements ColorPickerClickListener {
    final ThemeEditor editor;
    final String themeKey;

    ThemeChoiceListener(ThemeEditor editor, String key) {
        this.editor = editor;
        this.themeKey = key;
    }

    /**
     * Stores the picked colour under this listener's theme key, then refreshes the theme views. The
     * colours argument is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int colour, Integer[] colours) {
       editor.themeManager.putColor(themeKey, colour);
        editor.updateThemeViews();
    }
}
