/*
 * Callbacks for radio state: tuning values, RDS fields (PS name, radio text, PI, PTY, TA, TP),
 * seek progress, a full refresh and bouquet changes. Implementers such as TrafficDialogListener
 * leave the callbacks they don't need empty.
 */
package com.bellevio.bradio;

public interface RadioStateListener {
	void onRefresh();
	void onStrengthChanged(int strength);
	void onPsNameChanged(String psName);
	void onRadioTextChanged(String radioText);
	void onPiChanged(int pi);
	void onTaChanged(boolean ta);
	void onSeekStarted();
	void onPtyChanged(int pty);
	void onTpChanged(boolean tp);
	void onFrequencyChanged(int frequency);
	void onStereoChanged(boolean stereo);
	void onSeekEnded();
	void onAutoSeekStarted();
	void onSeekFound();
	void onAutoSeekFound();
	void onBouquetChanged(RadioStationBouquet bouquet);
}
