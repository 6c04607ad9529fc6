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
    public void onBandChanged(int band) {

    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {

    }

    @Override
    public void onTitleChanged(String title) {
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
    public void onSignalChanged(boolean hasSignal) {

    }

    @Override
    public void onSeekFound() {

    }

    @Override
    public void onVolumeChanged(int volume) {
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
    public void onStationChanged(String rds) {
        if (service.currentStation != null)
            service.currentStation.setCurrentTitle(rds);
    }

    @Override
    public void onMuteChanged(boolean muteState) {

    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onFreqChanged(int frq) {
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
    public void onRecordChanged(boolean rdsState) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onModeChanged(int tasConf) {

    }

    @Override
    public void onSeekEnded() {

    }

    @Override
    public void onAutoSeekFound() {

    }
}
