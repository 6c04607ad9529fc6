/*
 * Applies the TA toggle to the bound service when there is one, and always stores and saves it in
 * AppSettings.
 */
package com.bellevio.bradio;

import android.view.View;

class ServiceSaveListener implements View.OnClickListener
{final MainActivity activity;
	
	ServiceSaveListener(MainActivity activity)
	{this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{if (activity.radioService!=null)
		{activity.radioService.setTa(activity.taToggle.isChecked());
		}

	AppSettings.setTaOn(activity.taToggle.isChecked());
	AppSettings.saveSettings(activity.getApplicationContext());
}
}
