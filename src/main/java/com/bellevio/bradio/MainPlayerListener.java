/*
 * Maps radio events onto activity callbacks whose names differ from the events. TA goes to
 * onMuteChanged, stereo to onPlaybackChanged, TP to onStateChanged and PTY to onServiceStarted,
 * with the pty value dropped. Frequency changes update the band toggles and the frequency bar
 * directly.
 */
package com.bellevio.bradio;

/**
 * Relays radio state events to MainActivity. Only the TA, frequency, stereo, TP, refresh and PTY
 * events do anything; the others are ignored.
 */
class MainPlayerListener implements RadioStateListener {
    final MainActivity activity;
    MainPlayerListener(MainActivity activity) {
        this.activity = activity;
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

    }

    @Override
    public void onTaChanged(boolean taActive) {
        activity.onMuteChanged(taActive);
    }

    @Override
    public void onSeekFound() {

    }

    @Override
    public void onFrequencyChanged(int frequency) {
        // With no bound service the band falls back to FM, so the FM toggle is checked and AM
        // cleared. The two toggles are always set opposite to each other.
        final boolean isFm = activity.radioService != null ? activity.radioService.isFm() : true;
        activity.amToggle.setChecked(!isFm);
        activity.fmToggle.setChecked(isFm);
        activity.freqBar.setFreq(frequency);
    }

    @Override
    public void onRadioTextChanged(String radioText) {

    }

    @Override
    public void onStereoChanged(boolean stereo) {
        activity.onPlaybackChanged(stereo);
    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onPiChanged(int pi) {

    }

    @Override
    public void onTpChanged(boolean tp) {
        activity.onStateChanged(tp);
    }

    @Override
    public void onRefresh() {
        // Refresh events carry no value; the activity rebuilds the bar through updateFrequencyBar,
        // which takes no argument.
        activity.updateFrequencyBar();
    }

    @Override
    public void onPtyChanged(int pty) {
        activity.onServiceStarted();
    }

    @Override
    public void onSeekEnded() {

    }

    @Override
    public void onAutoSeekFound() {

    }
}
