package com.bellevio.bradio;

import app.settings.SettingsStore;

//! React to UI-specific setting changes and update relevant UI state.
class SettingsChangeListener implements SettingsStore.SettingsValueListener {
	final MainActivity activity;

	SettingsChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(String key, Object newValue) {
		//! Toggle the frequency bar visibility.
		if (key.equals("FreqBarVisible")) {
			// Reads the value back from UiSettings instead of using newValue.
			activity.setFrequencyBarVisible(UiSettings.isFreqBarVisible());
		} //! Apply the fullscreen setting.
		if (key.equals("Fullscreen")) {
			// Fullscreen is applied by recreating the activity, which rebuilds all of its views.
			activity.recreate();
		}
	}
}
