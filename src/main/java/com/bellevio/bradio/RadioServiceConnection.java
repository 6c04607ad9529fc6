/*
 * Publishes the bound radio service to the station buttons fragment when the connection arrives
 * and clears it when the connection is lost. As a result, radioService is null whenever no service
 * is connected.
 */
package com.bellevio.bradio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RadioServiceConnection implements ServiceConnection {
    final StationButtonsFragment fragment;

    RadioServiceConnection(StationButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.radioService = ((RadioBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.radioService = null;
    }
}
