/*
 * Tells single taps from double taps on the quick-select station buttons, using a tap counter and
 * a delayed ClickDelayHandler message that resets it.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;
import android.view.View;

//! A single click selects the station; a second click within 300 ms shows its alternative frequencies.
class StationButtonClickListener implements View.OnClickListener {
	int clickCount;
	Handler clickHandler;
	final StationButtonsFragment fragment;

	StationButtonClickListener(StationButtonsFragment fragment) {
		this.fragment = fragment;
		clickCount = 0;
		clickHandler = new ClickDelayHandler(this);
	}

	@Override
	public void onClick(View view) {
		int stationIndex = fragment.indexOfButton(view);
		if (stationIndex != -1) {
			clickCount++;
			if (clickCount == 1) {
				Message msg = clickHandler.obtainMessage();
				msg.obj = view;
				// The station is selected on the first tap, so a double tap also selects it before
				// its alternatives appear.
				RadioService.getBouquetManager().selectStation(stationIndex);
				// If no second tap arrives within 300 ms, the handler zeroes clickCount and the
				// next tap counts as a first tap again.
				clickHandler.sendMessageDelayed(msg, 300);
			}
			if (clickCount == 2) {
				// Resetting here makes a third quick tap start a new sequence.
				clickCount = 0;
				fragment.showAlternativeFrequencies(RadioService.getBouquetManager().getStation(stationIndex), stationIndex);
			}
		}
	}
}
