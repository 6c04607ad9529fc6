/*
 * Appends the radio service's RDS cache dump to the event log after a blank line, and does nothing
 * while the activity has no service.
 */
package com.bellevio.bradio;

import android.view.View;

class InfoClickListener implements View.OnClickListener 
{

	final RadioEventActivity activity;
	InfoClickListener(RadioEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
    	if (activity.radioService != null)
    		activity.eventLog.setText(activity.eventLog.getText() + "\n\n" + activity.radioService.getRdsCacheDump());
	}
};
