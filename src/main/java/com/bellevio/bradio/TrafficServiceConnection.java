/*
 * Bind callback for the traffic message dialog: on connect, it stores the RadioService, shows the
 * current station's image and a title built from its display name, and registers the dialog's
 * radio listener. Disconnect gets no action.
 */
package com.bellevio.bradio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class TrafficServiceConnection implements ServiceConnection {

    final TrafficMessageDialog dialog;
    TrafficServiceConnection(TrafficMessageDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        dialog.radioService = ((RadioBinder) service).getService();

        // Update the drawable that displays the icon for this station
        dialog.trafficImageView.setImageDrawable(RadioService.getBouquetManager().getCurrentStation().getImage());

        // A station whose display name is "X" gives the title "X Traffic Information".
        dialog.setTitle(RadioService.getBouquetManager().getCurrentStation().getDisplayName() + " Traffic Information");

        // The radio listener is added last, after the image and title are set.
        dialog.radioService.addListener(dialog.radioListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        //do nothing
    }
}
