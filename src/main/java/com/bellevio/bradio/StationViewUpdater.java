/*
 * Refreshes an item view's text and image from its station each time that station reports an
 * update.
 */
package com.bellevio.bradio;

class StationViewUpdater implements StationListener {

	final RadioStationItemView view;

	StationViewUpdater(RadioStationItemView view) {
		this.view = view;
	}

	@Override
	public void onStationUpdated(RadioStation station) {
		view.setText(station.getDisplayName());
		view.setImage(station.getImage());
	}
}
