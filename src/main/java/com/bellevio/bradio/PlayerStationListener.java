/*
 * Radio state listener that keeps the bouquet manager's current station in step with broadcast
 * data. PS names and radio text are written onto the current station. A PI is stored on the
 * station once and recorded against the tuned frequency. A frequency the station does not match is
 * posted to the manager's handler for a delayed check. It reads and writes the manager's
 * currentStation, handler and service fields directly.
 */
package com.bellevio.bradio;

import android.os.Message;

class PlayerStationListener implements RadioStateListener{
    final BouquetManager bouquetManager;
    PlayerStationListener(BouquetManager bouquetManager) {
        this.bouquetManager = bouquetManager;
    }

    @Override
    public void onAutoSeekStarted() {

    }

    @Override
    public void onStrengthChanged(int strength) {

    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {

    }

    @Override
    public void onPsNameChanged(String psName) {
        if (bouquetManager.currentStation != null) {
            // A blank name is ignored for stored stations. Only the empty station accepts it.
            if (psName == null || psName.isEmpty()) {
                if (bouquetManager.currentStation != bouquetManager.getEmptyStation()) {
                    return;
                }
            }

            bouquetManager.currentStation.setName(psName);
        }
    }

    @Override
    public void onTaChanged(boolean ta) {

    }

    @Override
    public void onSeekFound() {

    }

    @Override
    public void onFrequencyChanged(int frequency) {
        // The argument is the tuned frequency. A mismatch is posted with a 100 ms delay so that
        // RadioStatusHandler can reconcile the station.
        if (bouquetManager.currentStation != null && !bouquetManager.currentStation.matches(frequency)) {
            // sendMessageDelayed does not merge messages, so several mismatching frequency changes
            // within 100 ms each post their own check.
            Message msg = bouquetManager.handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = frequency;
            bouquetManager.handler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public void onRadioTextChanged(String radioText) {
        // Radio text becomes the current station's title; unlike PS names, null or empty text is
        // passed on unchanged.
        if (bouquetManager.currentStation != null)
            bouquetManager.currentStation.setCurrentTitle(radioText);
    }

    @Override
    public void onStereoChanged(boolean stereo) {

    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onPiChanged(int pi) {
        // A PI is stored only on a real station that has none yet, with 0 treated as absent. A
        // known PI is therefore never overwritten, and the empty station never receives one.
        if (bouquetManager.currentStation != null && bouquetManager.currentStation != bouquetManager.getEmptyStation() && pi != 0 && bouquetManager.currentStation.getPi() == 0) {
            bouquetManager.currentStation.setPi(pi);
        }

        // Runs even when no station is current, pairing the service's tuned frequency with this
        // PI, including a PI of 0.
        if (bouquetManager.service != null) {
            bouquetManager.setFrequencyForPi(bouquetManager.service.getFrequency(), pi);
        }

        // Bouquets are saved on every PI event, whether or not anything above changed.
        bouquetManager.saveDefaultBouquets();
    }

    @Override
    public void onTpChanged(boolean tp) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPtyChanged(int pty) {

    }

    @Override
    public void onSeekEnded() {

    }

    @Override
    public void onAutoSeekFound() {

    }
}
