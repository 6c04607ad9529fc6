/*
 * Bind callback for an InfoBar: on connect it takes the RadioService from the RadioBinder,
 * registers the bar's state listener and fills the bar's views with the current state; on
 * disconnect it removes that registration.
 */
package com.bellevio.bradio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class InfoBarServiceConnection implements ServiceConnection {
    final InfoBar infoBar;
    InfoBarServiceConnection(InfoBar parentBar){
        infoBar = parentBar;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        infoBar.radioService = ((RadioBinder) service).getService();
        infoBar.radioService.addListener(infoBar.stateListener);
        // Brings every configured view up to date at once instead of waiting for the next change.
        infoBar.pushServiceState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the reference makes pushServiceState and onFrequencyChanged skip their work.
        if(infoBar.radioService != null) {
            infoBar.radioService.removeListener(infoBar.stateListener);
            infoBar.radioService = null;
        }
    }
}
