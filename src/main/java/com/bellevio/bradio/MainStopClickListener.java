/*
 * Seeks the radio service downward on click. Before the service is connected, the click does
 * nothing.
 */
package com.bellevio.bradio;

import android.view.View;

class MainStopClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainStopClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.radioService != null) {
			activity.radioService.seekDown();
		}
	}
}
