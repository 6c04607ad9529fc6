/*
 * Closes the station editor dialog through cancel() when clicked, saving none of its fields.
 */
package com.bellevio.bradio;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final StationEditorDialog dialog;

	DialogCancelClickListener(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
