package app.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.bellevio.gmradio.R;

public class BoolSettingPanel extends SettingPanel {

    BoolSetting setting2 = null;


    //--------------------------------------------------------

    public BoolSettingPanel(Context activity, BoolSetting setting) {
        super(activity, setting);

        setting2 = setting;

        // The layout must be inflated before refreshDisplay and findViewById, because both look up
        // views inside it.
        LinearLayout.inflate(activity, R.layout.setting_panel_bool, this);
        refreshDisplay();

        Switch checkBox = (Switch) findViewById(R.id.cbxValue);
        this.setClickable(true);
        this.setOnClickListener(new ToggleClickListener(this, checkBox));
        // The switch is set from the setting before its change listener is attached, so showing
        // the stored value writes nothing back.
        if (setting2 != null)
            checkBox.setChecked(setting2.isChecked());
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    //--------------------------------------------------------

}
