/*
 * Updates the autoscan dialog from scan events: the button text on refresh and on a bouquet
 * change, and the frequency label and progress bar on status changes.
 */
package com.bellevio.bradio;

class ScanProgressListener implements RadioStateListener2
{final AutoscanDialog dialog;

	
	
	ScanProgressListener(AutoscanDialog dialog)
	{this.dialog = dialog;
	}
	
	@Override
	public void onRefresh()
	{dialog.startStopButton.setText("Start Scan");
	}
	
	@Override
	public void onStatusChanged(int frequencyStart, int frequencyEnd, int frequency)
	{if (dialog.frequencyText!=null)
		{dialog.frequencyText.setText(Double.toString(frequency/1000000.0)+" Mhz");
		}
	
	// share of the band still left to scan, in percent
	double diff = frequencyEnd-frequency;
	// Example: a band from 87500000 to 108000000 at 97750000 has 50 percent left, so the bar shows
	// 100 - 50 = 50.
	diff = diff / (frequencyEnd-frequencyStart);
	diff *= 100.0;
	
	if (diff>100) {diff = 100.0;}
	
	dialog.scanProgress.setProgress(100-(int)diff);
}
	
@Override
public void onStationChanged(RadioStation station)
{
}	

@Override
public void onBouquetChanged(RadioStationBouquet bouquet)
{dialog.startStopButton.setText("Stop Scan");
}
}
