/*
 * On each click, loads factory settings from the radio data source and appends their string form
 * to the activity's event log.
 */
package com.bellevio.bradio;

import android.view.View;

class InfoDumpClickListener implements View.OnClickListener 
{
	final RadioEventActivity activity;
	InfoDumpClickListener(RadioEventActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
    	FactorySettings settings = new FactorySettings();
    	settings.load(RadioDataSource.getInstance(activity.getApplicationContext()));
    	activity.eventLog.append(settings.toString() + "\n");
	}
};
