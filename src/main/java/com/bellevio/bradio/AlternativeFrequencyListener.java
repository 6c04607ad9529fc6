/*
 * Handles a choice in the alternative-frequency dialog. Every entry except the last tunes the
 * radio service to the matching frequency; the last entry clears the station's alternatives and
 * saves the bouquets.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;

import java.util.List;

class AlternativeFrequencyListener implements DialogInterface.OnClickListener {
    final StationButtonsFragment fragment;
    final String[] labels;
    final List frequencies;
    final RadioStation station;

    AlternativeFrequencyListener(StationButtonsFragment fragment, String[] labels, List frequencies, RadioStation station) {
        this.fragment = fragment;
        this.labels = labels;
        this.frequencies = frequencies;
        this.station = station;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Labels hold one entry per frequency plus a trailing removal entry, so an index below
        // labels.length - 1 maps directly into frequencies. With two frequencies, 0 and 1 tune and
        // 2 clears. Tuning is skipped while no service is connected.
        if (which < labels.length - 1 && fragment.radioService != null) {
            fragment.radioService.setFrequency(((Integer) frequencies.get(which)).intValue());
        }
        if (which == labels.length - 1) {
            station.clearAlternatives();
            RadioService.getBouquetManager().saveDefaultBouquets();
        }
    }
}
