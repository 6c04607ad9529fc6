/*
 * Settings listener that rebuilds its InfoBar only when the changed key equals the bar's
 * itemListKey; changes to other bars' lists or to other settings are ignored.
 */
package com.bellevio.bradio;

import app.settings.SettingsStore;

class InfoBarPreferenceListener implements SettingsStore.SettingsValueListener {
     final InfoBar infoBar;
    InfoBarPreferenceListener(InfoBar parentBar){
        infoBar = parentBar;
    }

    @Override
    public void onValueChanged(String key, Object newValue) {
        if(key.equals(infoBar.itemListKey)){
            infoBar.rebuildItems();
        }
    }
}
