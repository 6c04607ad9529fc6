/*
 * Refreshes the main activity's station info when an update concerns the station it shows, matched
 * by reference. Updates for other stations are ignored.
 */
package com.bellevio.bradio;

class CurrentStationListener implements StationListener {
    final MainActivity activity;

    CurrentStationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStationUpdated(RadioStation station) {
        if (station == activity.currentStation) {
            activity.updateStationInfo();
        }
    }
}
