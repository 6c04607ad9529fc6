package com.bellevio.bradio;

/**
 * Radio state callbacks; band, freq and mode arrive as plain ints.
 */
public interface RadioStateListener2 {
	public void onRefresh();
	public void onStatusChanged(int band, int freq, int mode);
	public void onStationChanged(RadioStation station);
	public void onBouquetChanged(RadioStationBouquet bouquet);
}
