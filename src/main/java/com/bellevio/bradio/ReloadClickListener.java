/*
 * Redraws the activity's event log on each click through updateEventLog.
 */
package com.bellevio.bradio;

import android.view.View;

class ReloadClickListener implements View.OnClickListener 
{

	final RadioEventActivity activity;
	ReloadClickListener(RadioEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		activity.updateEventLog();
	}
};
