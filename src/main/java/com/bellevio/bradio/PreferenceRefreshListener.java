/*
 * On any settings change, reloads all UI settings from the settings file, but only once
 * UiSettings.appContext is set.
 */
package com.bellevio.bradio;

import app.settings.SettingsStore;

final class PreferenceRefreshListener implements SettingsStore.SettingsValueListener {
    @Override
    public void onValueChanged(String key, Object newValue) {
        if(UiSettings.appContext != null) {
            UiSettings.loadSettings(UiSettings.getSettingsFilePath(UiSettings.appContext));
        }
    }
}
