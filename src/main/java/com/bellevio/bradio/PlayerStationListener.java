package com.bellevio.bradio;

import android.os.Message;

/**
 * Keeps the current station in BouquetManager in step with tuner events.
 */
class PlayerStationListener implements RadioStateListener{
    final BouquetManager service;
    PlayerStationListener(BouquetManager service) {
        this.service = service;
    }

    @Override
    public void onAutoSeekStarted() {

    }

    @Override
    public void onStrengthChanged(int band) {

    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {

    }

    @Override
    public void onPsNameChanged(String title) {
        if (service.currentStation != null) {
            // A blank title is ignored for stored stations. Only the empty station accepts it.
            if (title == null || title.isEmpty()) {
                if (service.currentStation != service.getEmptyStation()) {
                    return;
                }
            }

            service.currentStation.setName(title);
        }
    }

    @Override
    public void onTaChanged(boolean hasSignal) {

    }

    @Override
    public void onSeekFound() {

    }

    @Override
    public void onFrequencyChanged(int volume) {
        // The argument is treated as a frequency. A mismatch is posted with a 100 ms delay so that
        // RadioStatusHandler can reconcile the station.
        if (service.currentStation != null && !service.currentStation.matches(volume)) {
            Message msg = service.handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = volume;
            service.handler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public void onRadioTextChanged(String rds) {
        if (service.currentStation != null)
            service.currentStation.setCurrentTitle(rds);
    }

    @Override
    public void onStereoChanged(boolean muteState) {

    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onPiChanged(int frq) {
        // A nonzero value becomes the station's PI only if the station has none yet and is not the
        // empty station. A PI that was already learned is therefore never overwritten.
        if (service.currentStation != null && service.currentStation != service.getEmptyStation() && frq != 0 && service.currentStation.getPi() == 0) {
            service.currentStation.setPi(frq);
        }

        if (service.service != null) {
            service.setFrequencyForPi(service.service.getFrequency(), frq);
        }

        // Saves the bouquets on every such event, even when nothing changed.
        service.saveDefaultBouquets();
    }

    @Override
    public void onTpChanged(boolean rdsState) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPtyChanged(int tasConf) {

    }

    @Override
    public void onSeekEnded() {

    }

    @Override
    public void onAutoSeekFound() {

    }
}
