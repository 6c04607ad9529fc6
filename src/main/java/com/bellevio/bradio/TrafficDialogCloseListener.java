/*
 * Click listener that closes the traffic message dialog without calling the radio service.
 */
package com.bellevio.bradio;

import android.view.View;

class TrafficDialogCloseListener implements View.OnClickListener {

    final TrafficMessageDialog dialog;
    TrafficDialogCloseListener(TrafficMessageDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
