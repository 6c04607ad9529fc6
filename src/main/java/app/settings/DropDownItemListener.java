/*
 * Handles a pick in the option dialog: the tapped position indexes the panel's options list, which
 * the dialog was built from in the same order, and that option's id becomes the IntSetting's
 * value.
 */
package app.settings;

import android.content.DialogInterface;

class DropDownItemListener implements DialogInterface.OnClickListener {

    final DropDownPanel panel;

    //-----------------------------------------------------

    DropDownItemListener(DropDownPanel panel) {
        this.panel = panel;
    }

    //-----------------------------------------------------

    @Override
    public void onClick(DialogInterface dialog, int which) {
        panel.intSetting.setIntValue(panel.options.get(which).id);
    }

    //-----------------------------------------------------

}
