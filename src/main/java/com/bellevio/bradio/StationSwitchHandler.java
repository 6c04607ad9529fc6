/*
 * Handles message 0 by moving the main activity's station pager to the page that holds the bouquet
 * manager's current station. Other messages are ignored.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;

class StationSwitchHandler extends Handler {
	final MainActivity activity;

	StationSwitchHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		//! Show the page that holds the current station.
		if (msg.what == 0 && activity.stationsAdapter != null && activity.stationsPager != null) {
			int page = activity.stationsAdapter.pageIndexFor(RadioService.getBouquetManager().getCurrentIndex());
			// Page indices outside the adapter's range, such as negative ones, are ignored, so the
			// pager is only asked for an existing page.
			if (page >= 0 && page < activity.stationsAdapter.getCount()) {
				activity.stationsPager.setCurrentItem(page);
			}
		}
	}
}
