package com.bellevio.bradio;

import android.os.Message;

/**
 * Keeps the current station in BouquetManager in step with tuner events.
 */
class PlayerStationListener implements RadioStateListener{
    final BouquetManager bouquetManager;
    PlayerStationListener(BouquetManager bouquetManager) {
        this.bouquetManager = bouquetManager;
    }

    @Override
    public void onAutoSeekStarted() {

    }

    @Override
    public void onBandChanged(int strength) {

    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {

    }

    @Override
    public void onTitleChanged(String title) {
        if (bouquetManager.currentStation != null) {
            // A blank title is ignored for stored stations. Only the empty station accepts it.
            if (title == null || title.isEmpty()) {
                if (bouquetManager.currentStation != bouquetManager.getEmptyStation()) {
                    return;
                }
            }

            bouquetManager.currentStation.setName(title);
        }
    }

    @Override
    public void onSignalChanged(boolean ta) {

    }

    @Override
    public void onSeekFound() {

    }

    @Override
    public void onVolumeChanged(int frequency) {
        // The argument is the tuned frequency. A mismatch is posted with a 100 ms delay so that
        // RadioStatusHandler can reconcile the station.
        if (bouquetManager.currentStation != null && !bouquetManager.currentStation.matches(frequency)) {
            Message msg = bouquetManager.handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = frequency;
            bouquetManager.handler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public void onStationChanged(String radioText) {
        if (bouquetManager.currentStation != null)
            bouquetManager.currentStation.setCurrentTitle(radioText);
    }

    @Override
    public void onMuteChanged(boolean stereo) {

    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onFreqChanged(int pi) {
        // A nonzero value becomes the station's PI only if the station has none yet and is not the
        // empty station. A PI that was already learned is therefore never overwritten.
        if (bouquetManager.currentStation != null && bouquetManager.currentStation != bouquetManager.getEmptyStation() && pi != 0 && bouquetManager.currentStation.getPi() == 0) {
            bouquetManager.currentStation.setPi(pi);
        }

        if (bouquetManager.service != null) {
            bouquetManager.setFrequencyForPi(bouquetManager.service.getFrequency(), pi);
        }

        // Saves the bouquets on every such event, even when nothing changed.
        bouquetManager.saveDefaultBouquets();
    }

    @Override
    public void onRecordChanged(boolean tp) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onModeChanged(int pty) {

    }

    @Override
    public void onSeekEnded() {

    }

    @Override
    public void onAutoSeekFound() {

    }
}
