/*
 * Handles the Cancel button of the bouquet rename dialog by doing nothing, so the bouquet keeps
 * its current name.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;

class BouquetRenameCancelListener implements DialogInterface.OnClickListener {
    final BouquetNameClickListener owner;

    BouquetRenameCancelListener(BouquetNameClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel rename; no changes are applied.
    }
}
