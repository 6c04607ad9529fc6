package com.bellevio.bradio;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellevio.gmradio.R;

//! Live-preview font size changes from a scale seek bar.
class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MainActivity activity;
	final SeekBar seekBar;
	final TextView scaleLabel;

	ScaleSeekBarListener(MainActivity activity, SeekBar bar, TextView label) {
		this.activity = activity;
		this.seekBar = bar;
		this.scaleLabel = label;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Maps progress as (p + 5) / 10: 0 gives 0.5, 5 gives 1.0, 15 gives 2.0.
		float scale = (this.seekBar.getProgress() + 5) / 10.0f;
		scaleLabel.setText(activity.getResources().getString(R.string.scaling) + ": " + Float.toString(scale));
		// The stored base sizes are scaled, so repeated moves never compound.
		// Nothing is saved here.
		activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.titleTextSize * scale);
		activity.stationNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.stationNameTextSize * scale);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
