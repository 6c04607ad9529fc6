/*
 * Fragment that edits the stations of the bouquet manager's current bouquet. onCreateView inflates
 * the layout and fills a spinner with every bouquet and a list with the current bouquet's
 * stations. It then wires the add, remove, up and down buttons and the list clicks to listener
 * objects that each receive this fragment. Those listeners read the package-private bouquet,
 * stationList and stationAdapter fields, which stay null until onCreateView has run. The move
 * listeners call scrollToCurrentStation afterwards so the list follows the moved station.
 */
package com.bellevio.bradio;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellevio.gmradio.R;

public class BouquetEditorFragment extends Fragment {

    RadioStationBouquet bouquet = null;
    private ImageButton addButton = null;
    private ImageButton removeButton = null;
    private ImageButton upButton = null;
    private ImageButton downButton = null;
    ListView stationList = null;
    private Spinner bouquetSpinner = null;
    BouquetStationAdapter stationAdapter = null;

    public RadioStationBouquet getBouquet() {
        return bouquet;
    }

    /**
     * Returns null until onCreateView has built the adapter; after that it returns whatever the
     * adapter reports as selected.
     */
    public RadioStation getCurrentStation() {
        if(stationAdapter != null ) {
            return stationAdapter.getSelectedStation();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bouquet_editor_fragment, null);

        addButton = view.findViewById(R.id.bouqetEditorButtonAdd);
        removeButton = view.findViewById(R.id.bouqetEditorButtonRemove);
        upButton = view.findViewById(R.id.bouqetEditorButtonUp);
        downButton = view.findViewById(R.id.bouqetEditorButtonDown);
        stationList = view.findViewById(R.id.bouqet_editor_listview);
        bouquetSpinner = view.findViewById(R.id.bouquetSpinner);

        bouquetSpinner.setAdapter(new  BouquetSpinnerAdapter(view.getContext(), RadioService.getBouquetManager()));
        bouquetSpinner.setOnItemSelectedListener(new BouquetSpinnerListener(this));

        bouquet = RadioService.getBouquetManager().getCurrentBouquet();
        stationAdapter = new BouquetStationAdapter(view.getContext(), bouquet);

        stationList.setAdapter(stationAdapter);
        stationList.setOnItemClickListener(new BouquetItemClickListener2(this));

        addButton.setOnClickListener(new AddStationClickListener(this));
        removeButton.setOnClickListener(new RemoveStationClickListener(this));
        downButton.setOnClickListener(new MoveDownClickListener(this));
        upButton.setOnClickListener(new MoveUpClickListener(this));

        return view;
    }

    /**
     * Finds the selected station by reference and scrolls only when that station is not clear of
     * both list edges. With rows 3 to 8 visible, index 5 stays put, while index 3 (3 > 2) or index
     * 8 (8 < 9) scrolls, so one neighbour row stays visible on each side.
     */
    final void scrollToCurrentStation() {
        for(int i = 0; i< bouquet.getCount(); i++) {
            if(bouquet.getStation(i) == stationAdapter.getSelectedStation()) {
                if (stationList.getFirstVisiblePosition() > i - 1 || stationList.getLastVisiblePosition() < i + 1) {
                    stationList.smoothScrollToPosition(i);
                }
            }
        }
    }
}
