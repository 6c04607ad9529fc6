/*
 * Clears the radio service's log and redraws the event log, only when the activity has a service.
 */
package com.bellevio.bradio;

import android.view.View;

class StopClickListener implements View.OnClickListener 
{
	final RadioEventActivity activity;
	StopClickListener(RadioEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
    	if (activity.radioService != null)
    	{
        	activity.radioService.clearLog();
        	activity.updateEventLog();
    	}
	}
};
