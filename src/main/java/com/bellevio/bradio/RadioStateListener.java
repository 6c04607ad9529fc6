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
	void onStarted();
	void onModeChanged(int mode);
	void onRecordChanged(boolean checked);
	void onVolumeChanged(int volume);
	void onMuteChanged(boolean checked);
	void onStopped();
	void onReset();
	void onError();
	void onUpdate();
	void onBouquetChanged(RadioStationBouquet bouquet);
}
