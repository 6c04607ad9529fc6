/*
 * Forwards a change on any setting it is attached to to its SettingsStore, which passes the key
 * and new value on to the store's own listeners.
 */
package app.settings;

class SettingsChangeRelay implements Setting.SettingListener {

    final SettingsStore store;

    //------------------------------------------------------

    SettingsChangeRelay(SettingsStore store) {
        this.store = store;
    }

    //------------------------------------------------------

    @Override
    public void onSettingChanged(Setting setting) {
        store.dispatchChange(setting);
    }
}
