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
     * colors argument is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] colors) {
       editor.themeManager.putColor(themeKey, color);
        editor.updateThemeViews();
    }
}
