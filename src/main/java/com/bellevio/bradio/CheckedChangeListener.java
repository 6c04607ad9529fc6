/*
 * Passes the event log checkbox state to the radio service's log setting, and does nothing while
 * the activity has no service.
 */
package com.bellevio.bradio;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener 
{

	final RadioEventActivity activity;
	CheckedChangeListener(RadioEventActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
    	// The activity's logEventCheckBox is read instead of the `isChecked` argument, so the
    	// value comes from that box whichever button fired.
    	if (activity.radioService != null)
    		activity.radioService.setLogEnabled(activity.logEventCheckBox.isChecked());
	}
};
