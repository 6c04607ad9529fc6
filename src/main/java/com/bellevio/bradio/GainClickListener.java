/*
 * On each click, loads factory settings from the radio data source and appends the values of
 * getByteAt99 and getByteAt60 to the activity's event log, labelled Gain and App.
 */
package com.bellevio.bradio;

import android.view.View;

class GainClickListener implements View.OnClickListener 
{
	final RadioEventActivity activity;
	GainClickListener(RadioEventActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
    	FactorySettings settings = new FactorySettings();
    	settings.load(RadioDataSource.getInstance(activity.getApplicationContext()));
    	activity.eventLog.append("Gain: " + Integer.toString(settings.getByteAt99()) + "\nApp: " + Integer.toString(settings.getByteAt60()) + "\n");
	}
};
