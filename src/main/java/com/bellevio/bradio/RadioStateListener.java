package com.bellevio.bradio;

/**
 * Callbacks for radio state changes; every implementer must provide all methods, empty ones
 * included.
 */
public interface RadioStateListener {
	void onRefresh();
	void onBandChanged(int band);
	void onTitleChanged(String title);
	void onStationChanged(String title);
	void onFreqChanged(int freq);
	void onSignalChanged(boolean signalAvailable);
	void onSeekStarted();
	void onModeChanged(int mode);
	void onRecordChanged(boolean checked);
	void onVolumeChanged(int volume);
	void onMuteChanged(boolean checked);
	void onSeekEnded();
	void onAutoSeekStarted();
	void onSeekFound();
	void onAutoSeekFound();
	void onBouquetChanged(RadioStationBouquet bouquet);
}
