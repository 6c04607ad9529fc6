/*
 * Writes a switch's new state into the panel's BoolSetting, skipping the write when the setting
 * already holds that state, so setting the switch from the stored value causes no update.
 */
package app.settings;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final BoolSettingPanel panel;

    //--------------------------------------------

    CheckedChangeListener(BoolSettingPanel panel) {
        this.panel = panel;
    }

    //--------------------------------------------

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (panel.boolSetting != null && panel.boolSetting.isChecked() != isChecked) {
            panel.boolSetting.setBoolValue(isChecked);
        }
    }
}
