package com.bellevio.bradio;

import android.view.View;

/**
 * Forwards every click to the item adapter's moveSelectedDown; the clicked view is not passed on.
 */
class InfoBarEditorClickListener implements View.OnClickListener {
	final InfoBarEditorDialog dialog;

	InfoBarEditorClickListener(InfoBarEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.itemAdapter.moveSelectedDown();
	}
}
