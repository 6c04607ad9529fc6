/*
 * Opens the panel's option dialog when the drop-down row is tapped; the panel is the only state it
 * holds.
 */
package app.settings;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {

    final DropDownPanel panel;

    //------------------------------------------------------

    DropDownClickListener(DropDownPanel panel) {
        this.panel = panel;
    }

    //------------------------------------------------------

    @Override
    public void onClick(View view) {
        panel.showDialog();
    }

    //------------------------------------------------------

}
