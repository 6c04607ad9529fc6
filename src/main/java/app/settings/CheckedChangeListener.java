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
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Does nothing when the panel has no setting, and skips the write when the setting already
        // matches the switch.
        if (panel.setting2 != null && panel.setting2.isChecked() != b) {
            panel.setting2.setBoolValue(b);
        }
    }
}
