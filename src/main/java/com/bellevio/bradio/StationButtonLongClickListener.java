/*
 * Opens the station editor dialog for the station behind a long-pressed quick-select button.
 */
package com.bellevio.bradio;

import android.view.View;

class StationButtonLongClickListener implements View.OnLongClickListener {
    final StationButtonsFragment fragment;

    StationButtonLongClickListener(StationButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        int stationIndex = fragment.indexOfButton(view);
        // Returns true only when the view maps to a slot, which consumes the long press. Returning
        // false lets normal click handling proceed.
        if (stationIndex != -1) {
            RadioStation station = RadioService.getBouquetManager().getStation(stationIndex);
            new StationEditorDialog(fragment.getActivity(), station, stationIndex).show();
            return true;
        }
        return false;
    }
}
