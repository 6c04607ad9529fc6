package com.bellevio.bradio;

/**
 * Radio state callbacks; startFreq, endFreq and frequency arrive as plain ints.
 */
public interface RadioStateListener2 {
	public void onRefresh();
	public void onStatusChanged(int startFreq, int endFreq, int frequency);
	public void onStationChanged(RadioStation station);
	public void onBouquetChanged(RadioStationBouquet bouquet);
}
