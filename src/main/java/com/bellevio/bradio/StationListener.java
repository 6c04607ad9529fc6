package com.bellevio.bradio;

/**
 * Called with a station whenever its data changes, and when a listener is moved onto it.
 */
public interface StationListener
{
	void onStationUpdated(RadioStation station);
}
