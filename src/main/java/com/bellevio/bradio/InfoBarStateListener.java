/*
 * Applies radio state changes to whichever InfoBar views exist: the TA, stereo and TP icons are
 * tinted with the enabled or disabled colour, and the frequency, PI and PTY texts are rewritten.
 * Each handler that touches a view checks it for null first, because rebuildItems leaves a view
 * null when its item is not configured. Callbacks with empty bodies leave the bar unchanged.
 */
package com.bellevio.bradio;

import com.bellevio.gmradio.R;

class InfoBarStateListener implements RadioStateListener {
    final InfoBar infoBar;
    InfoBarStateListener(InfoBar parentBar){
        infoBar = parentBar;
    }
    @Override
    public void onSeekFound() {

    }

    @Override
    public void onTaChanged(boolean taActive) {
        if (infoBar.taIcon != null) {
            if (taActive) {
                infoBar.taIcon.setColorFilter(infoBar.getResources().getColor(R.color.enabled_tint));
            } else {
                infoBar.taIcon.setColorFilter(infoBar.getResources().getColor(R.color.disabled_tint));
            }
        }
    }

    @Override
    public void onStrengthChanged(int strength) {

    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onRadioTextChanged(String radioText) {

    }

    @Override
    public void onStereoChanged(boolean stereo) {
        if (infoBar.stereoIcon != null) {
            if (stereo) {
                infoBar.stereoIcon.setColorFilter(infoBar.getResources().getColor(R.color.enabled_tint));
            } else {
                infoBar.stereoIcon.setColorFilter(infoBar.getResources().getColor(R.color.disabled_tint));
            }
        }
    }

    @Override
    public void onFrequencyChanged(int frequency) {
        // The argument is not used; the shown value is read from the service, so the text is left
        // as it was while the bar is unbound.
        if (infoBar.frequencyText != null && infoBar.radioService != null) {
            // For FM the value is divided by 1000000 and for other bands by 1000: 98500000 gives
            // "98.5Mhz", and 1485000 gives "1485.0Khz".
            if (infoBar.radioService.isFm()) {
                float freqMhz = (float)infoBar.radioService.getFrequency() / 1000000.0f;
                infoBar.frequencyText.setText(Float.toString(freqMhz) + "Mhz");
            } else {
                float freqKhz = (float)infoBar.radioService.getFrequency() / 1000.0f;
                infoBar.frequencyText.setText(Float.toString(freqKhz) + "Khz");
            }
        }
    }

    @Override
    public void onSeekEnded() {

    }

    @Override
    public void onTpChanged(boolean tp) {
        if (infoBar.tpIcon != null) {
            if (tp) {
                infoBar.tpIcon.setColorFilter(infoBar.getResources().getColor(R.color.enabled_tint));
            } else {
                infoBar.tpIcon.setColorFilter(infoBar.getResources().getColor(R.color.disabled_tint));
            }
        }
    }

    @Override
    public void onPiChanged(int pi) {
        if (infoBar.piText != null) {
            // pi is ignored; the code is read from the service and printed in hex without
            // padding, e.g. 4660 → "PI: 0x1234".
            infoBar.piText.setText("PI: 0x" + Integer.toString(infoBar.radioService.getPi(), 16));
        }
    }

    @Override
    public void onPsNameChanged(String psName) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPtyChanged(int pty) {
        // A code outside the pty_names array, such as -1, leaves the text as it was.
        String[] names = infoBar.getResources().getStringArray(R.array.pty_names);

        if (pty >= 0 && pty < names.length) {
            if (infoBar.ptyText != null) {
                infoBar.ptyText.setText(names[pty]);
            }
        }
    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {

    }

    @Override
    public void onAutoSeekStarted() {

    }

    @Override
    public void onAutoSeekFound() {

    }
}
