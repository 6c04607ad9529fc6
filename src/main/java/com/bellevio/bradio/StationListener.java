package com.bellevio.bradio;

/**
 * Called with the station the user selected.
 */
public interface StationListener
{
	void onStationSelected(RadioStation selectedStation);
}
