/*
 * Click handler that passes each click to the bouquet editor's addStationToBouquet, with the left
 * fragment first and the right fragment second.
 */
package com.bellevio.bradio;

import android.view.View;

class BouquetEditorBackClickListener implements View.OnClickListener {
    final BouquetEditor editor;
    BouquetEditorBackClickListener(BouquetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.addStationToBouquet(editor.leftFragment, editor.rightFragment);
    }
}
