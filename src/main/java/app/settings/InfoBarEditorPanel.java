/*
 * Shows a setting as a single button labelled with its key; tapping it opens the info bar editor
 * activity through EditorClickListener. refreshDisplay runs after inflation so it can find the
 * display name view if the layout has one.
 */
package app.settings;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellevio.gmradio.R;

public class InfoBarEditorPanel extends SettingPanel {

    private ListView listView = null;

    //------------------------------------------------------------

    public InfoBarEditorPanel(Context context, Setting setting) {
        super(context, setting);
        LinearLayout.inflate(context, R.layout.info_bar_settings_editor, this);
        refreshDisplay();
        Button button = findViewById(R.id.infoBarEditorButton);
        button.setText(setting.getKey());
        button.setOnClickListener(new EditorClickListener(this, setting));
    }

}
