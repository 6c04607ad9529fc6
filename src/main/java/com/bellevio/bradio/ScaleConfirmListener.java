/*
 * When the dialog is confirmed, applies the font scale chosen on the seek bar. The title and
 * station name are resized from their stored base sizes, and the scale is persisted through
 * UiSettings.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.SeekBar;

class ScaleConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final SeekBar seekBar;

    ScaleConfirmListener(MainActivity activity, SeekBar bar) {
        this.activity = activity;
        this.seekBar = bar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Progress p maps to (p + 5) / 10, so 0 gives 0.5, 5 gives 1.0 and 15 gives 2.0.
        float scale = (this.seekBar.getProgress() + 5) / 10.0f;
        activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.titleTextSize * scale);
        activity.stationNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.stationNameTextSize * scale);
        UiSettings.setFontScale(scale);
    }
}
