/*
 * Shows a BoolSetting as a row with a switch: the layout is inflated into the panel, the switch
 * starts at the setting's value, and flipping it, directly or by tapping the row, writes the new
 * state back through CheckedChangeListener.
 */
package app.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.bellevio.gmradio.R;

public class BoolSettingPanel extends SettingPanel {

    BoolSetting boolSetting = null;


    //--------------------------------------------------------

    public BoolSettingPanel(Context activity, BoolSetting setting) {
        super(activity, setting);

        boolSetting = setting;

        LinearLayout.inflate(activity, R.layout.setting_panel_bool, this);
        refreshDisplay();

        Switch switchView = findViewById(R.id.cbxValue);
        this.setClickable(true);
        this.setOnClickListener(new ToggleClickListener(this, switchView));
        // The initial state is set before the change listener is attached, so it is not written
        // back.
        if (boolSetting != null)
            switchView.setChecked(boolSetting.isChecked());
        switchView.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    //--------------------------------------------------------

}
