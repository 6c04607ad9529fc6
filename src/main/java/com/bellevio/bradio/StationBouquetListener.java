/*
 * Persists the main activity's playback position as the bouquet manager reports changes. A station
 * change stores its index and frequency and posts message 0 to the UI handler. A bouquet change
 * records the bouquet and its name. Additions and removals are ignored.
 */
package com.bellevio.bradio;

class StationBouquetListener implements BouquetManager.StationListener {
    final MainActivity activity;

    StationBouquetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStationChanged(RadioStation station, int index) {
        AppSettings.setStationIndex(index);
        AppSettings.setFrequency(station.getFrequency());
        AppSettings.saveSettings(activity.getApplicationContext());
        activity.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onBouquetAdded(RadioStationBouquet bouquet) {
    }

    @Override
    public void onBouquetRemoved(RadioStationBouquet bouquet) {
    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {
        activity.bouquet = bouquet;
        // A null bouquet is still stored on the activity, but the saved bouquet name is left
        // unchanged.
        if (activity.bouquet != null) {
            AppSettings.setBouquetName(bouquet.getName());
        }
        AppSettings.saveSettings(activity.getApplicationContext());
    }
}
