/*
 * Records whether the radio service holds audio focus in its hasFocus flag and acts on that flag.
 * Holding focus schedules a delayed message on the service's timer handler, and losing focus turns
 * audio off at once. A permanent loss also abandons focus with the system AudioManager.
 */
package com.bellevio.bradio;

import android.media.AudioManager;

class ServiceAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final RadioService service;

    ServiceAudioFocusListener(RadioService radioService) {
        this.service = radioService;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Other focus codes leave hasFocus as it was.
        switch (focusChange) {
            // A loss where ducking is allowed counts as still holding focus, so it schedules the
            // delayed message instead of stopping audio.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                this.service.hasFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                this.service.hasFocus = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                ((AudioManager)this.service.getSystemService("audio")).abandonAudioFocus(new NoOpAudioFocusListener(this));
                this.service.hasFocus = false;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                this.service.hasFocus = true;
        }
        // While focus is held, msgFocus is posted after focusDelayMs (1000 ms). Otherwise audio is
        // deactivated at once.
        if (this.service.hasFocus) {
            this.service.timerHandler.sendEmptyMessageDelayed(this.service.msgFocus, this.service.focusDelayMs);
        } else {
            this.service.setAudioActive(this.service.hasFocus);
        }
    }
}
