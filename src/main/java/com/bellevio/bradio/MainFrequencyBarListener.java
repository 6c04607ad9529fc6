/*
 * Frequency bar listener that acts only when a touch ends. It then tunes the bound radio service
 * to the bar's real frequency, ignores dragging and touch-down, and does nothing while no service
 * is bound.
 */
package com.bellevio.bradio;

class MainFrequencyBarListener implements FrequencyBar.FreqBarChangeListener {
    final MainActivity activity;

    MainFrequencyBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFreqChanging(FrequencyBar v) {

    }

    @Override
    public void onTouchDown(FrequencyBar v) {

    }

    @Override
    public void onTouchUp(FrequencyBar v) {
        if (activity.radioService != null) {
            activity.radioService.setFrequency(activity.freqBar.getRealFreq());
        }
    }
}
