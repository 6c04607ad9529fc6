/*
 * On click, looks up an icon that fits the typed display name and selects it in the icon spinner.
 */
package com.bellevio.bradio;

import android.view.View;

class DialogLookupClickListener implements View.OnClickListener {
	final StationEditorDialog dialog;

	DialogLookupClickListener(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int iconIndex = dialog.selectIconByName(dialog.displayNameEdit.getText().toString());
		// Index 0 counts as no match, so the current spinner choice is kept.
		if (iconIndex != 0) {
			dialog.iconSpinner.setSelection(iconIndex);
		}
	}
}
