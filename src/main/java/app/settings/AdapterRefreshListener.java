/*
 * Bridges a FlagSetting's change notifications to its FlagListAdapter: any change to the setting's
 * list makes the adapter redraw its rows, which rebinds names, icons and switches from the current
 * list.
 */
package app.settings;

class AdapterRefreshListener implements Setting.SettingListener {

    final FlagListAdapter adapter;

    //-----------------------------------------------------------

    AdapterRefreshListener(FlagListAdapter adapter) {
        this.adapter = adapter;
    }

    //-----------------------------------------------------------

    @Override
    public void onSettingChanged(Setting setting) {
        adapter.notifyDataSetChanged();
    }

    //-----------------------------------------------------------

}
