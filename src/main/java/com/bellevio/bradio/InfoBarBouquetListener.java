/*
 * Bouquet-manager listener owned by one InfoBar. The bar adds it in initViews and bindToService
 * and removes it in unbindFromService and finalize; onBouquetChanged is the only callback here
 * that reads the bar's state.
 */
package com.bellevio.bradio;

class InfoBarBouquetListener implements BouquetManager.StationListener {
    final InfoBar infoBar;
    InfoBarBouquetListener(InfoBar parentBar){
        infoBar = parentBar;
    }

    @Override
    public void onStationChanged(RadioStation newStation, int newIndex) {

    }

    @Override
    public void onBouquetAdded(RadioStationBouquet newBouquet) {

    }

    @Override
    public void onBouquetRemoved(RadioStationBouquet bouquet) {

    }

    @Override
    public void onBouquetChanged(RadioStationBouquet newBouquet) {
        if(infoBar.bouquetSelector != null){

        }
    }
}
