/*
 * Confirm button for the traffic dialog: it suspends the service's traffic wait when the dialog is
 * bound, and closes the dialog either way.
 */
package com.bellevio.bradio;

import android.view.View;

class TrafficDialogOkListener implements View.OnClickListener {

    final TrafficMessageDialog dialog;
    TrafficDialogOkListener(TrafficMessageDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (dialog.radioService != null) {
            dialog.radioService.suspendTrafficWait();
        }
        dialog.finish();
    }
}
