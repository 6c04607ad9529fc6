/*
 * Handles a tap on a row in a list of the info-bar editor dialog by moving that ListView's
 * selection to the tapped position. In touch mode a ListView positions the row this way rather
 * than highlighting it.
 */
package com.bellevio.bradio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class DialogListItemClickListener implements AdapterView.OnItemClickListener {
    final InfoBarEditorDialog dialog;
    final ListView listView;

    DialogListItemClickListener(InfoBarEditorDialog dialog, ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.listView.setSelection(position);
    }
}
