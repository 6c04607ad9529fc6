/*
 * Base view for one setting's row: it remembers the setting and, when refreshDisplay is called
 * after a subclass has inflated its layout, copies the setting's display name into the
 * tvDisplayName view if the layout has one.
 */
package app.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevio.gmradio.R;

//--------------------------------------------------------

public class SettingPanel extends LinearLayout {

    private Setting setting = null;

    //----------------------------------------

    public SettingPanel(Context activity, Setting setting) {
        super(activity);
        this.setting = setting;
    }

    //----------------------------------------

    private void setDisplayName(String name) {
        if (name == null) {
            name = "";
        }

        TextView tv = findViewById(R.id.tvDisplayName);
        if (tv != null) {
            tv.setText(name);
        }
    }

    //----------------------------------------

    protected void refreshDisplay() {
        if (setting != null)
            setDisplayName(setting.getDisplayName());
    }

}
