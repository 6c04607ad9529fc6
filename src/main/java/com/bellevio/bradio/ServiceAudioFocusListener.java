package com.bellevio.bradio;

import android.media.AudioManager;

class ServiceAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final RadioService service;

    ServiceAudioFocusListener(RadioService radioService) {
        this.service = radioService;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The cases are AudioManager's focus codes: -3 is transient loss with ducking, -2 is
        // transient loss, -1 is permanent loss, and 1 is gain. Other codes leave hasFocus as
        // it was.
        switch (focusChange) {
            case -3:
                this.service.hasFocus = true;
                break;
            case -2:
                this.service.hasFocus = false;
                break;
            case -1:
                // A permanent loss gives up focus, using a listener that ignores further changes.
                ((AudioManager)this.service.getSystemService("audio")).abandonAudioFocus(new NoOpAudioFocusListener(this));
                this.service.hasFocus = false;
                break;
            case 1:
                this.service.hasFocus = true;
        }
        // While focus is held, message 3 is posted after 1000 ms. Otherwise audio is deactivated
        // at once.
        if (this.service.hasFocus) {
            this.service.timerHandler.sendEmptyMessageDelayed(3, 1000L);
        } else {
            this.service.setAudioActive(this.service.hasFocus);
        }
    }
}
