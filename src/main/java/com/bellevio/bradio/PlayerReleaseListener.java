/*
 * Releases the stored MediaPlayer when it reports that playback has completed. A released player
 * cannot be prepared or started again, so further playback needs a new instance.
 */
package com.bellevio.bradio;

import android.media.MediaPlayer;

class PlayerReleaseListener
implements MediaPlayer.OnCompletionListener {
    final MediaPlayer player;
    final RadioService service;

    PlayerReleaseListener(RadioService radioService, MediaPlayer mediaPlayer) {
        this.service = radioService;
        this.player = mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.player.release();
    }
}
