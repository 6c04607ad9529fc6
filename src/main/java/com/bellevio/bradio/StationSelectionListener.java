package com.bellevio.bradio;

class StationSelectionListener implements BouquetManager.StationListener {
	final MainActivity activity;

	StationSelectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStationChanged(RadioStation station, int index) {
		// if station parameter is not null, start listening 
		if (station != null) {
			// stationListener moves from the previous station to the new one only when the station
			// actually changes.
			if (station != activity.currentStation) {
				if (activity.currentStation != null) {
					activity.currentStation.removeRadioStationListener(activity.stationListener);
				}
				activity.currentStation  = station;
				if (activity.currentStation != null) {
					activity.currentStation.addRadioStationListener(activity.stationListener);
				}
				
			}
		}
		// Runs on every call, including a null station, and then reports the current station,
		// which may itself be null.
		activity.stationListener.onStationUpdated(activity.currentStation);
	}

	@Override
	public void onBouquetAdded(RadioStationBouquet bouquet) {
	}

	@Override
	public void onBouquetRemoved(RadioStationBouquet bouquet) {
	}

	@Override
	public void onBouquetChanged(RadioStationBouquet bouquet) {
	}	
}
