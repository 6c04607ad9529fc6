/*
 * On click, a checked FM toggle retunes the service to its FM start. An unchecked toggle is only
 * switched to checked, with no tuning.
 */
package com.bellevio.bradio;

import android.view.View;

class MainPlayToggleClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainPlayToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.fmToggle.isChecked()) {
			if (activity.radioService != null) {
				activity.radioService.tuneToFmStart();
			}
		} else {
			activity.fmToggle.setChecked(true);
		}

	}
}
