/*
 * Picking a bouquet in the editor's spinner makes it the fragment's bouquet. A new station adapter
 * is attached to the station list, and the list scrolls to its first row.
 */
package com.bellevio.bradio;

import android.view.View;
import android.widget.AdapterView;

class BouquetSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BouquetEditorFragment fragment;

    BouquetSpinnerListener(BouquetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.bouquet = RadioService.getBouquetManager().getBouquet(position);
        // A fresh adapter is built for each selection, and its constructor registers it as an
        // observer of that bouquet.
        fragment.stationAdapter = new BouquetStationAdapter(view.getContext(), fragment.bouquet);
        fragment.stationList.setAdapter(fragment.stationAdapter);
        fragment.stationList.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
