/*
 * Deletes the editor's selected station from the current bouquet, matching by reference, and saves
 * after each removal.
 */
package com.bellevio.bradio;

import android.view.View;

class RemoveStationClickListener implements View.OnClickListener {
    final BouquetEditorFragment fragment;

    RemoveStationClickListener(BouquetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A bouquet holding a single station is left as it is.
        if (fragment.bouquet != null && fragment.stationAdapter != null && fragment.bouquet.getCount() > 1) {
            for (int i = 0; i < fragment.bouquet.getCount(); i++) {
                if (fragment.bouquet.getStation(i) == fragment.stationAdapter.getSelectedStation()) {
                    fragment.bouquet.remove(i);
                    // Stepping i back revisits the slot the next station shifted into, so repeated
                    // references to the selected station are all removed.
                    i--;
                    RadioService.getBouquetManager().saveDefaultBouquets();
                }
            }
        }
    }
}
