/*
 * Restores the last saved font scale from UiSettings onto the title and station name base sizes,
 * undoing any live preview. Nothing is saved.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;
import android.util.TypedValue;

class ScaleResetListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ScaleResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        float scale = UiSettings.getFontScale();
        activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.titleTextSize * scale);
        activity.stationNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.stationNameTextSize * scale);
    }
}
