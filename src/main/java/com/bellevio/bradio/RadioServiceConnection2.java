/*
 * On binding, takes the RadioService from the RadioBinder into the activity, ticks its log
 * checkbox to match the service's log setting when that box exists, and refreshes the event log.
 * On disconnect it clears the reference, so the activity sees no service.
 */
package com.bellevio.bradio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RadioServiceConnection2 implements ServiceConnection {
    final RadioEventActivity activity;

    RadioServiceConnection2(RadioEventActivity radioEventActivity) {
        this.activity = radioEventActivity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        this.activity.radioService = ((RadioBinder) service).getService();
        if (this.activity.logEventCheckBox != null) {
            this.activity.logEventCheckBox.setChecked(this.activity.radioService.isLogEnabled());
        }
        this.activity.updateEventLog();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        this.activity.radioService = null;
    }
}
