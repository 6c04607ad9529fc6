/*
 * Keeps the station buttons fragment in step with the bouquet manager by redrawing its buttons
 * whenever the current station changes. Bouquet-level events are ignored.
 */
package com.bellevio.bradio;

class StationSlotListener implements BouquetManager.StationListener {
    final StationButtonsFragment fragment;

    StationSlotListener(StationButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStationChanged(RadioStation station, int index) {
        fragment.refreshButtons();
    }

    @Override
    public void onBouquetAdded(RadioStationBouquet bouquet) {
    }

    @Override
    public void onBouquetRemoved(RadioStationBouquet bouquet) {
    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {
    }
}
