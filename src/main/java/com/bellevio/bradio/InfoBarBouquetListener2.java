/*
 * Copies renames of the bouquet it observes into the bouquet selector's name label. It does
 * nothing while the label does not exist, and it ignores station additions and removals.
 */
package com.bellevio.bradio;

import android.widget.TextView;

class InfoBarBouquetListener2 implements RadioStationBouquet.StationObserver {
    final InfoBar.BouquetSelector selector;

    InfoBarBouquetListener2(InfoBar.BouquetSelector bouquetSelector) {
        this.selector = bouquetSelector;
    }

    @Override
    public void onStationAdded(int position, RadioStation radioStation) {
    }

    @Override
    public void onStationRemoved(int position, RadioStation radioStation) {
    }

    @Override
    public void onNameChanged(String newName) {
        TextView nameText = this.selector.nameText;
        if (nameText != null) {
            nameText.setText(newName);
        }
    }
}
