package com.bellevio.bradio;

import android.content.DialogInterface;

class ThemeChoiceListener implements b.a.a.a.a_2 {
    final ThemeEditor editor;
    final String themeKey;

    ThemeChoiceListener(ThemeEditor editor, String key) {
        this.editor = editor;
        this.themeKey = key;
    }

    /**
     * Stores the chosen colour under this listener's theme key, then refreshes the theme views. The
     * colors argument is ignored.
     */
    @Override
    public void a(DialogInterface dialog, int color, Integer[] colors) {
       editor.themeManager.putColor(themeKey, color);
        editor.updateThemeViews();
    }
}
