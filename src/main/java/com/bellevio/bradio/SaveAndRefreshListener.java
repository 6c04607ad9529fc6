/*
 * Copies the AF toggle's state into AppSettings, saves all settings, then asks the activity to
 * refresh the AF toggle.
 */
package com.bellevio.bradio;

import android.view.View;

class SaveAndRefreshListener implements View.OnClickListener {
    final MainActivity activity;

    SaveAndRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.setAfOn(activity.afToggle.isChecked());
        AppSettings.saveSettings(activity.getApplicationContext());
        activity.updateAfToggle();
    }
}
