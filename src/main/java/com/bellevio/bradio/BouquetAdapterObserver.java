/*
 * Forwards each bouquet change (a station added or removed, or a rename) to the station adapter as
 * a full data-set refresh, so the list redraws from the bouquet.
 */
package com.bellevio.bradio;

class BouquetAdapterObserver implements RadioStationBouquet.StationObserver {
    final BouquetStationAdapter adapter;

    BouquetAdapterObserver(BouquetStationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStationRemoved(int index, RadioStation station) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNameChanged(String name) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStationAdded(int index, RadioStation station) {
        adapter.notifyDataSetChanged();
    }
}
