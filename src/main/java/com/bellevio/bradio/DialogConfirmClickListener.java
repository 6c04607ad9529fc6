/*
 * Saves the editor's fields to the bouquet station at stationIndex, then dismisses the dialog.
 * Without a connected radio service nothing is saved, but the dialog still closes.
 */
package com.bellevio.bradio;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
	final StationEditorDialog dialog;

	DialogConfirmClickListener(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// record changes to the station
		if (dialog.radioService != null) {
			// Frequency and PI come from the service's current tuning, not from the dialog's
			// fields, and the icon is the adapter item at the spinner's current position.
			RadioService.getBouquetManager().updateStation(
					dialog.stationIndex,
					dialog.radioService.getFrequency(),
					dialog.displayNameEdit.getText().toString(),
					dialog.iconAdapter.getItem(dialog.iconSpinner.getSelectedItemPosition()),
					dialog.radioService.getPi());
		}
		dialog.dismiss();
	}
}
