/*
 * Shows the main options menu as a list dialog and hands the chosen index to MenuClickListener.
 * The stereo entry's label reflects the radio service's current stereo state.
 */
package com.bellevio.bradio;

import android.app.AlertDialog;
import android.view.View;

import com.bellevio.gmradio.R;

class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder menu = new AlertDialog.Builder(this.activity);
        // The enable label is also used while the service is unbound, because radioService is then
        // null.
        String toggleStereo = "Enable Stereo";
        if (this.activity.radioService != null && this.activity.radioService.isStereoEnabled()) {
            toggleStereo = "Disable Stereo";
        }
        // Item order sets the index the menu listener receives: 0 is edit bouquets, 3 toggle
        // frequency, 5 stereo and 8 advanced. Reordering items shifts these indices.
        menu.setItems(new String[]{
                this.activity.getResources().getString(R.string.edit_bouquets),
                this.activity.getResources().getString(R.string.manage_bouquets),
                this.activity.getResources().getString(R.string.edit_theme),
                this.activity.getResources().getString(R.string.toggle_frequency),
                this.activity.getResources().getString(R.string.toggle_fullscreen),
                toggleStereo,
                this.activity.getResources().getString(R.string.setFontSize),
                "Autoscan",
                "Advanced..."
        }, new MenuClickListener(this));
        menu.show();
    }
}
