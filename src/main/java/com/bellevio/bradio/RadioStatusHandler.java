package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed frequency messages that PlayerStationListener posts. The frequency is in
 * arg1, and msg.what is not checked.
 */
class RadioStatusHandler extends Handler {
    final BouquetManager service;

    RadioStatusHandler(BouquetManager service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        final int freq = msg.arg1;
        if (service.currentStation != null && service.currentStation.getFrequency() != freq) {
            if (service.currentStation.matches(freq) || (service.currentStation.getPi() != 0 && service.service.getPi() == service.currentStation.getPi())) {
                // we probably are just changing between RDS frequencies on same radio station,
                // so just update current freq and keep going
                service.currentStation.setCurrentFrequency(freq);
            } else {
                // no PI or PI does not match, so deselect the station
                service.selectStation(-1);
            }
        }

        final int currentFreq = service.currentStation.getFrequency();

        // The tuner's frequency is recorded against its PI whether or not the station changed.
        service.setFrequencyForPi(service.service.getFrequency(), service.service.getPi());

    }
}
