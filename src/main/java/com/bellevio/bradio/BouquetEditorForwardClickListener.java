/*
 * Click handler that passes each click to the bouquet editor's addStationToBouquet, with the right
 * fragment first and the left second, the reverse of the back listener.
 */
package com.bellevio.bradio;

import android.view.View;

class BouquetEditorForwardClickListener implements View.OnClickListener {
    final BouquetEditor editor;
    BouquetEditorForwardClickListener(BouquetEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.addStationToBouquet(editor.rightFragment, editor.leftFragment);
    }
}
