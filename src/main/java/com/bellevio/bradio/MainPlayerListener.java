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
    public void onStrengthChanged(int band) {

    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {

    }

    @Override
    public void onPsNameChanged(String title) {

    }

    @Override
    public void onTaChanged(boolean hasSignal) {
        activity.onMuteChanged(hasSignal);
    }

    @Override
    public void onSeekFound() {

    }

    @Override
    public void onFrequencyChanged(int volume) {
        // Falls back to FM while the service is not bound yet, so the FM toggle ends up checked.
        final boolean isFm = activity.radioService != null ? activity.radioService.isFm() : true;
        activity.amToggle.setChecked(!isFm);
        activity.fmToggle.setChecked(isFm);
        activity.freqBar.setFreq(volume);
    }

    @Override
    public void onRadioTextChanged(String rds) {

    }

    @Override
    public void onStereoChanged(boolean muteState) {
        activity.onPlaybackChanged(muteState);
    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onPiChanged(int frq) {

    }

    @Override
    public void onTpChanged(boolean rdsState) {
        activity.onStateChanged(rdsState);
    }

    /**
     * A range change redraws the frequency bar so it shows the new limits.
     */
    @Override
    public void onRefresh() {
        activity.updateFrequencyBar();
    }

    @Override
    public void onPtyChanged(int tasConf) {
        activity.onServiceStarted();
    }

    @Override
    public void onSeekEnded() {

    }

    @Override
    public void onAutoSeekFound() {

    }
}
