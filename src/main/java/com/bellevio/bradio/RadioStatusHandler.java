package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed frequency messages that PlayerStationListener posts. The frequency is in
 * arg1, and msg.what is not checked.
 */
class RadioStatusHandler extends Handler {
    final BouquetManager bouquetManager;

    RadioStatusHandler(BouquetManager bouquetManager) {
        this.bouquetManager = bouquetManager;
    }

    @Override
    public void handleMessage(Message msg) {
        final int freq = msg.arg1;
        if (bouquetManager.currentStation != null && bouquetManager.currentStation.getFrequency() != freq) {
            if (bouquetManager.currentStation.matches(freq) || (bouquetManager.currentStation.getPi() != 0 && bouquetManager.service.getPi() == bouquetManager.currentStation.getPi())) {
                // we probably are just changing between RDS frequencies on same radio station,
                // so just update current freq and keep going
                bouquetManager.currentStation.setCurrentFrequency(freq);
            } else {
                // no PI or PI does not match, so deselect the station
                bouquetManager.selectStation(-1);
            }
        }

        final int currentFreq = bouquetManager.currentStation.getFrequency();

        // The tuner's frequency is recorded against its PI whether or not the station changed.
        bouquetManager.setFrequencyForPi(bouquetManager.service.getFrequency(), bouquetManager.service.getPi());

    }
}
