/*
 * Keeps the drop-down panel's value text in step with its IntSetting: on each change it shows the
 * label of the option whose id equals the new value, creating a numeric-labelled option if none
 * exists.
 */
package app.settings;

class DropDownChangeListener implements Setting.SettingListener {

    final DropDownPanel panel;

    //------------------------------------------------------

    DropDownChangeListener(DropDownPanel panel) {
        this.panel = panel;
    }

    //------------------------------------------------------

    @Override
    public void onSettingChanged(Setting setting) {
        panel.valueView.setText(panel.findOption(panel.intSetting.getIntValue()).label);
    }

    //------------------------------------------------------

}
