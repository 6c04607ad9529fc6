/*
 * Dialog button listener that keeps a reference to the theme editor but does nothing when a button
 * is clicked.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;

class ThemeEditorDialogListener implements DialogInterface.OnClickListener {
    final ThemeEditor editor;
    ThemeEditorDialogListener(ThemeEditor editor) {
        this.editor = editor;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
