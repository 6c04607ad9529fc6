/*
 * Keeps the service's station metadata in step with the current station. On a station change, it
 * moves metadataListener from the old station to the new one and reports the new station at once;
 * bouquet events get no action.
 */
package com.bellevio.bradio;

class RadioStationListener implements BouquetManager.StationListener {
    final RadioService radioService;
    RadioStationListener(RadioService parentService){
        radioService = parentService;
    }
    @Override
    public void onStationChanged(RadioStation newStation, int newIndex) {
        if(radioService.currentStation != null) {
            // The listener is removed before currentStation is reassigned, so updates from the old
            // station stop reaching the metadata listener.
            radioService.currentStation.removeRadioStationListener(radioService.metadataListener);
        }
        radioService.currentStation = newStation;
        if(radioService.currentStation != null){
            radioService.currentStation.addRadioStationListener(radioService.metadataListener);
        }
        // Called even for a null station, so the published metadata follows the change.
        radioService.metadataListener.onStationUpdated(newStation);
    }

    @Override
    public void onBouquetAdded(RadioStationBouquet newBouquet) {

    }

    @Override
    public void onBouquetRemoved(RadioStationBouquet bouquet) {

    }

    @Override
    public void onBouquetChanged(RadioStationBouquet newBouquet) {

    }
}
