/*
 * Click handler that moves the fragment's selected station down in its bouquet, saves the default
 * bouquets, then lets the list scroll so the station stays in view.
 */
package com.bellevio.bradio;

import android.view.View;

class MoveDownClickListener implements View.OnClickListener {
    final BouquetEditorFragment fragment;
    MoveDownClickListener(BouquetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without an adapter or a selected station, nothing is moved or saved, but the scroll step
        // below still runs.
        if(fragment.stationAdapter != null && fragment.stationAdapter.getSelectedStation() != null) {
            fragment.bouquet.moveDown(fragment.stationAdapter.getSelectedStation());
            RadioService.getBouquetManager().saveDefaultBouquets();
        }
        fragment.scrollToCurrentStation();
    }
}
