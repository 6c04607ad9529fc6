/*
 * Opens a dialog to rename the bouquet selected in the bouquet manager editor. OK passes the text
 * field to the rename listener, and Cancel leaves the name unchanged.
 */
package com.bellevio.bradio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.bellevio.gmradio.R;

class BouquetNameClickListener implements View.OnClickListener {
    final BoquetManagerEditor editor;

    BouquetNameClickListener(BoquetManagerEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        //! Prompt the user for a new bouquet name.
        AlertDialog.Builder builder = new AlertDialog.Builder(editor);
        builder.setTitle("Boquet Name");
        builder.setMessage("Boquet Name");
        EditText input = new EditText(editor);
        RadioStationBouquet bouquet = editor.adapter.getBouquetAt(editor.selectedIndex);
        // When the selected index maps to no bouquet, there is no prefill and the dialog still
        // opens with an empty field.
        if (bouquet != null) {
            input.setText(bouquet.getName());
        }
        builder.setView(input);
        // The listener keeps the same EditText and reads its text only when OK is pressed.
        builder.setPositiveButton(R.string.ok, new BouquetRenameListener(this, input));
        builder.setNegativeButton(R.string.cancel, new BouquetRenameCancelListener(this));
        builder.show();
    }
}
