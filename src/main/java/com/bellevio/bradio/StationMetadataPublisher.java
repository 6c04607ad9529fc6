/*
 * Publishes the given station's art, display name and current title as media session metadata.
 */
package com.bellevio.bradio;

import android.media.MediaMetadata;

class StationMetadataPublisher implements  StationListener{
    final RadioService radioService;
    StationMetadataPublisher(RadioService parentService){
        radioService = parentService;
    }

    @Override
    public void onStationUpdated(RadioStation radioStation) {
        // Without a media session, nothing is published.
        if(radioService.mediaSession != null) {
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            // A null station publishes empty metadata, which replaces what the session showed
            // before.
            if (radioStation != null) {
                metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, radioStation.getBitmap());
                metadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, radioStation.getDisplayName());
                metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, radioStation.getCurrentTitle());
            }
            radioService.mediaSession.setMetadata(metadataBuilder.build());
        }
    }
}
