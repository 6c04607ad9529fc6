/*
 * Connects an AutoscanDialog to the radio service: on connect it stores the service on the dialog
 * and registers the dialog's scan listener with the service's autoscan.
 */
package com.bellevio.bradio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AutoscanServiceConnection implements ServiceConnection
{final AutoscanDialog dialog;
	
	AutoscanServiceConnection(AutoscanDialog dialog)
	{this.dialog = dialog;
			}
	
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service)
	{dialog.service = ((RadioBinder)service).getService();
		dialog.service.getAutoScan().addListener(dialog.scanListener);
	}
	
	@Override
	public void onServiceDisconnected(ComponentName className)
	{
	}
}
