/*
 * Opens the InfoBarEditorDialog activity when the editor button is tapped, passing the setting's
 * key in the "Name" extra, the same field name SettingsStore uses to identify settings in JSON;
 * the panel supplies the context.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import com.bellevio.bradio.InfoBarEditorDialog;

class EditorClickListener implements View.OnClickListener {

    final InfoBarEditorPanel panel;
    final Setting setting;

    //--------------------------------------------------------

    EditorClickListener(InfoBarEditorPanel panel, Setting setting) {
        this.panel = panel;
        this.setting = setting;
    }

    //--------------------------------------------------------

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(panel.getContext(), InfoBarEditorDialog.class);
        intent.putExtra("Name", setting.getKey());
        panel.getContext().startActivity(intent);
    }

    //--------------------------------------------------------

}
