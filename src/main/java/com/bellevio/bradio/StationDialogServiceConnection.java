/*
 * Fills the station editor once RadioService is bound. It stores the service on the dialog, shows
 * the current frequency and RDS name, and preselects an icon that fits the names.
 */
package com.bellevio.bradio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class StationDialogServiceConnection implements ServiceConnection {
	final StationEditorDialog dialog;

	StationDialogServiceConnection(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// get the radio service from the binder
		dialog.radioService = ((RadioBinder) service).getService();
		if (dialog.radioService != null) {
			// display frequency and RDS name
			dialog.frequencyEdit.setText(Double.toString(dialog.radioService.getFrequency() / 1e6) + " Mhz");
			dialog.rdsNameEdit.setText(dialog.radioService.getPsName());
			// The saved name and icon are loaded only when the radio is tuned to this station's
			// frequency.
			if (dialog.radioService.getFrequency() == dialog.station.getFrequency()) {
				dialog.displayNameEdit.setText(dialog.station.getUserDefinedName());
				dialog.selectStationIcon();
			}
			// select an icon suiting the station name, unless the station's own icon is selected
			if (dialog.iconSpinner.getSelectedItemPosition() == 0) {
				int iconIndex = dialog.selectIconByName(dialog.displayNameEdit.getText().toString());
				// Index 0 counts as no match, so the RDS name is tried after the display name.
				if (iconIndex == 0) {
					iconIndex = dialog.selectIconByName(dialog.rdsNameEdit.getText().toString());
				}
				if (iconIndex != 0) {
					dialog.iconSpinner.setSelection(iconIndex);
				}
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
