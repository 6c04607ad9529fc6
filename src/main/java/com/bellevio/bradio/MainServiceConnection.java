/*
 * Service connection for MainActivity that stores the bound radio service on the activity and
 * brings the UI and the service in line with saved settings. On connect it registers the
 * activity's observer and pushes the service's current flags into the activity callbacks. It then
 * loads UiSettings and AppSettings, restores the saved bouquet, station and frequency, applies the
 * saved TA and stereo settings, unmutes, and sets the toggles. On disconnect it clears the
 * reference and calls releaseService.
 */
package com.bellevio.bradio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;
    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to RadioBinder; any other binder type throws ClassCastException here.
        activity.radioService = ((RadioBinder) service).getService();
        Log.d("BRadio", "OnServiceConnected");
        activity.radioService.setAudioActive(activity.powerOn);
        activity.radioService.addListener(activity.serviceObserver);
        activity.onMuteChanged(activity.radioService.isStereoActive());
        activity.onStateChanged(AppSettings.isAfOn());
        activity.onPlaybackChanged(activity.radioService.isFmSource());
        activity.onServiceStarted();

        // The bouquet, station and frequency restore below reads these settings, so loading must
        // come first.
        UiSettings.init(activity.getApplicationContext());
        AppSettings.loadSettings(activity.getApplicationContext());
        // The bouquet is chosen by name before the station index is applied, so the index is taken
        // within the restored bouquet.
        RadioService.getBouquetManager().selectBouquetByName(AppSettings.getBouquetName());
        RadioService.getBouquetManager().selectStation(AppSettings.getStationIndex());
        activity.radioService.setFrequency(AppSettings.getFrequency());
        activity.setFrequencyBarVisible(UiSettings.isFreqBarVisible());
        // Read after the selections above, so activity.bouquet holds the restored bouquet.
        activity.bouquet = RadioService.getBouquetManager().getCurrentBouquet();
        RadioService.getBouquetManager().addListener(activity.stationChangeListener);

        final boolean isFm = activity.radioService != null ? activity.radioService.isFm() : true;
        if(activity.radioService != null) {
            activity.radioService.setTa(AppSettings.isTaOn());
            activity.radioService.setStereoEnabled(AppSettings.isStereoOn());
            activity.radioService.setMuted(false);
        }

        activity.amToggle.setChecked(!isFm);
        activity.fmToggle.setChecked(isFm);
        activity.taToggle.setChecked(AppSettings.isTaOn());

        activity.updateFrequencyBar();
        activity.updateAfToggle();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("BRadio", "OnServiceDisconnected");
        // Cleared before releaseService, so the click and bar listeners, which check radioService
        // for null, stop calling the lost service.
        activity.radioService = null;
        activity.releaseService();
    }
}
