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
     * Stores the chosen index under this listener's theme key, then refreshes the theme views. The
     * selectedItems argument is ignored.
     */
    @Override
    public void a(DialogInterface dialog, int which, Integer[] selectedItems) {
       editor.themeManager.putColor(themeKey, which);
        editor.updateThemeViews();
    }
}
