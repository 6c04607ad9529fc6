/*
 * Click handler that moves the bouquet manager back to the previous station, but only while the
 * activity holds a bound radio service.
 */
package com.bellevio.bradio;

import android.view.View;

class MainPlayClickListener2 implements View.OnClickListener {
    final MainActivity activity;
    MainPlayClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.radioService != null) {
            RadioService.getBouquetManager().previousStation();
        }
    }
}
