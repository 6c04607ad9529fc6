/*
 * Appends a new blank station to the bouquet the editor fragment is showing and saves the default
 * bouquets. Nothing happens while no bouquet is selected.
 */
package com.bellevio.bradio;

import android.view.View;

class AddStationClickListener implements View.OnClickListener {
    final BouquetEditorFragment fragment;

    AddStationClickListener(BouquetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.bouquet != null) {
            fragment.bouquet.add(new RadioStation());
            RadioService.getBouquetManager().saveDefaultBouquets();
        }
    }
}
