/*
 * Media-session callback that turns media button presses into radio actions: next and previous
 * step through the bouquet manager's stations, pause and stop silence the audio, play turns it on,
 * and play/pause toggles audio focus. Only key-down events trigger an action. Every path returns
 * true, so the event counts as handled even when the setting is off, the key is unknown, or an
 * exception is caught and printed.
 */
package com.bellevio.bradio;

import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;

class MediaButtonCallback extends MediaSession.Callback {
    final RadioService radioService;

    MediaButtonCallback(RadioService parentService){
        radioService = parentService;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // With the key setting off, the event is consumed and no action is taken.
        if(!radioService.getSettings().isMicrontekKeyEnabled()){
            return true;
        }

        try {
            // Intents with any other action skip the key handling and reach the final return true.
            if (mediaButtonEvent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent != null) {
                    int action = keyEvent.getAction();
                    int keyCode = keyEvent.getKeyCode();
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                            // Station steps are skipped while allowUpdate is false, but the press
                            // is still consumed.
                            if (radioService.allowUpdate()) {
                                RadioService.getBouquetManager().nextStation();//Next Station
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                            if (radioService.allowUpdate()) {
                                RadioService.getBouquetManager().previousStation();//Previous Station
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                            radioService.setAudioActive(false);//Pause playback
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                            radioService.toggleAudioFocus();//Toggle playback
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                            radioService.setAudioActive(false);
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                            radioService.setAudioActive(true);
                            return true;
                        }
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return true;
    }
}
