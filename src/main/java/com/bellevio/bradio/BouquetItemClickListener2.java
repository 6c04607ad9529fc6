/*
 * Makes a tapped row of the bouquet editor's list the selected station, which highlights that row,
 * then scrolls the fragment to that station.
 */
package com.bellevio.bradio;

import android.view.View;
import android.widget.AdapterView;

class BouquetItemClickListener2 implements AdapterView.OnItemClickListener {
    final BouquetEditorFragment fragment;

    BouquetItemClickListener2(BouquetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is set when a bouquet is chosen in the spinner; until then taps are ignored.
        if (fragment.stationAdapter == null) {
            return;
        }
        fragment.stationAdapter.setSelectedStation(fragment.stationAdapter.getItem(position));
        fragment.scrollToCurrentStation();
    }
}
