/*
 * Handler that closes the traffic message dialog on any message, whatever its what or contents.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;

class TrafficDialogHandler extends Handler {
    final TrafficMessageDialog dialog;
    TrafficDialogHandler(TrafficMessageDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void handleMessage(Message msg) {
        dialog.finish();
    }
}
