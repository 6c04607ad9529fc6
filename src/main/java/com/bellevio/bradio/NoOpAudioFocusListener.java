/*
 * Audio focus listener that ignores every focus change; ServiceAudioFocusListener passes a new one
 * when it abandons focus after a permanent loss.
 */
package com.bellevio.bradio;

import android.media.AudioManager;

class NoOpAudioFocusListener
implements AudioManager.OnAudioFocusChangeListener {
    final ServiceAudioFocusListener focusListener;

    NoOpAudioFocusListener(ServiceAudioFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
