/*
 * Toggles the row's switch when the row is tapped; the switch's own check listener then stores the
 * new state in the setting.
 */
package app.settings;

import android.view.View;
import android.widget.Switch;

class ToggleClickListener implements View.OnClickListener {

    final BoolSettingPanel panel;
    final Switch switchView;

    //--------------------------------------------

    ToggleClickListener(BoolSettingPanel panel, Switch switchView) {
        this.panel = panel;
        this.switchView = switchView;
    }

    //--------------------------------------------

    @Override
    public void onClick(View view) {
        switchView.toggle();
    }
}
