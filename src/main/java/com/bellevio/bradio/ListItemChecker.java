/*
 * Marks the list row that holds a selected flag as checked, finding that row's index through the
 * dialog's item adapter each time a flag selection is reported.
 */
package com.bellevio.bradio;

import android.widget.ListView;

import app.settings.FlagListAdapter;

class ListItemChecker implements FlagListAdapter.FlagSelectionListener {

    final InfoBarEditorDialog dialog;
    final ListView listView;

    ListItemChecker(final InfoBarEditorDialog dialog, final ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onFlagSelected(int flag) {
        listView.setItemChecked(dialog.itemAdapter.indexOfFlag(flag), true);
    }

}
