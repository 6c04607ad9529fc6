/*
 * Keeps the info bar's bouquet selector tied to the current bouquet. On a bouquet change it moves
 * the selector's name observer from the old bouquet to the new one and shows the new bouquet's
 * name. Station, add and remove events are ignored.
 */
package com.bellevio.bradio;

import android.widget.TextView;

class InfoBarBouquetChangeListener implements BouquetManager.StationListener {
    final InfoBar.BouquetSelector selector;

    InfoBarBouquetChangeListener(InfoBar.BouquetSelector bouquetSelector) {
        this.selector = bouquetSelector;
    }

    @Override
    public void onStationChanged(RadioStation station, int stationIndex) {
    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {
        // The observer is detached before the field is replaced, so renames of the previous
        // bouquet stop reaching the label.
        if (this.selector.bouquet != null) {
            this.selector.bouquet.removeObserver(this.selector.bouquetObserver);
        }
        this.selector.bouquet = bouquet;
        TextView nameText = this.selector.nameText;
        // When the label does not exist yet, or the new bouquet is null, the bouquet is still
        // stored but no observer is attached, so its later renames are not shown.
        if (nameText != null && bouquet != null) {
            nameText.setText(RadioService.getBouquetManager().getCurrentBouquet().getName());
            this.selector.bouquet.addObserver(this.selector.bouquetObserver);
        }
    }

    @Override
    public void onBouquetAdded(RadioStationBouquet radioStationBouquet) {
    }

    @Override
    public void onBouquetRemoved(RadioStationBouquet radioStationBouquet) {
    }
}
