/*
 * On click, copies the RDS name field's text into the display name field, replacing what it held.
 */
package com.bellevio.bradio;

import android.view.View;

class DialogCopyClickListener implements View.OnClickListener {
	final StationEditorDialog dialog;

	DialogCopyClickListener(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.displayNameEdit.setText(dialog.rdsNameEdit.getText());
	}
}
