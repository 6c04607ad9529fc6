package com.bellevio.bradio;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

    final InfoBarEditorDialog dialog;

    DialogClickListener(InfoBarEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any click on the attached view moves the selected item up.
        dialog.itemAdapter.moveSelectedUp();
    }
}
