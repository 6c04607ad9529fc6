/*
 * Applies the rename dialog's OK by setting the entered text as the name of the bouquet selected
 * in the editor, then saving the default bouquets.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;
import android.widget.EditText;

class BouquetRenameListener implements DialogInterface.OnClickListener {
    final BouquetNameClickListener owner;
    final EditText nameInput;

    BouquetRenameListener(BouquetNameClickListener owner, EditText nameInput) {
        this.owner = owner;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameInput.getText().toString();
        // The bouquet is looked up by the editor's selected index at click time, not when the
        // dialog opened.
        RadioStationBouquet bouquet = owner.editor.adapter.getBouquetAt(owner.editor.selectedIndex);
        if (bouquet != null) {
            bouquet.setName(name);
        }
        RadioService.getBouquetManager().saveDefaultBouquets();
    }
}
