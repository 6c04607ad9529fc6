/*
 * Toggles the autoscan: an idle scan is started from 0 and any bouquet it returns becomes current,
 * while a running scan is stopped.
 */
package com.bellevio.bradio;

import android.view.View;

class AutoscanButtonListener implements View.OnClickListener
{
	final AutoscanDialog dialog;

	AutoscanButtonListener(AutoscanDialog dialog)
	{this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks do nothing until the service connection has set dialog.service.
		if (dialog.service!=null)
		{if (!dialog.service.getAutoScan().isScanning())
			{RadioStationBouquet b = dialog.service.getAutoScan().startScan(0);
				if (b!=null)
				{RadioService.getBouquetManager().setCurrentBouquet(b);
				}
			}
		else
		{dialog.service.getAutoScan().stopScan();
		}
	}	
}
}
