package com.bellevio.bradio;

import android.view.View;

class TrafficDialogCloseListener implements View.OnClickListener {

    final TrafficMessageDialog dialog;
    TrafficDialogCloseListener(TrafficMessageDialog adialog){
        dialog = adialog;
    }
    @Override
    public void onClick(View v) {
        // Closes without acknowledging the traffic message.
        dialog.finish();
    }
}
