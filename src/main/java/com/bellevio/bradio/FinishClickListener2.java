/*
 * Click handler that finishes the theme editor on every click.
 */
package com.bellevio.bradio;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final ThemeEditor editor;
    FinishClickListener2(ThemeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.finish();
    }
}
