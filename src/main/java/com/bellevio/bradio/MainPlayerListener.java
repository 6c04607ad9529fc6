package com.bellevio.bradio;

/**
 * Relays radio state events to MainActivity. Only the signal, volume, mute, record, range and mode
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
    public void onBandChanged(int strength) {

    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {

    }

    @Override
    public void onTitleChanged(String psName) {

    }

    @Override
    public void onSignalChanged(boolean taActive) {
        activity.onMuteChanged(taActive);
    }

    @Override
    public void onSeekFound() {

    }

    @Override
    public void onVolumeChanged(int frequency) {
        // Falls back to FM while the service is not bound yet, so the FM toggle ends up checked.
        final boolean isFm = activity.radioService != null ? activity.radioService.isFm() : true;
        activity.amToggle.setChecked(!isFm);
        activity.fmToggle.setChecked(isFm);
        activity.freqBar.setFreq(frequency);
    }

    @Override
    public void onStationChanged(String radioText) {

    }

    @Override
    public void onMuteChanged(boolean stereo) {
        activity.onPlaybackChanged(stereo);
    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onFreqChanged(int pi) {

    }

    @Override
    public void onRecordChanged(boolean tp) {
        activity.onStateChanged(tp);
    }

    /**
     * A range change redraws the frequency bar so it shows the new limits.
     */
    @Override
    public void onRefresh() {
        activity.updateFrequencyBar();
    }

    @Override
    public void onModeChanged(int pty) {
        activity.onServiceStarted();
    }

    @Override
    public void onSeekEnded() {

    }

    @Override
    public void onAutoSeekFound() {

    }
}
