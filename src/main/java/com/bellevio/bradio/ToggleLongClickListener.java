/*
 * A long press flips the activity's power flag, switches the service audio to match when bound,
 * syncs the power toggle and saves the bouquets; returning true consumes the press.
 */
package com.bellevio.bradio;

import android.view.View;

class ToggleLongClickListener implements View.OnLongClickListener
{
	final MainActivity activity;
	
	ToggleLongClickListener(MainActivity activity)
	{this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v)
	{activity.powerOn = !activity.powerOn;
	 if (activity.radioService!=null)
	 	{activity.radioService.setAudioActive(activity.powerOn);
	 	}
	 activity.powerToggle.setChecked(activity.powerOn);

	 RadioService.getBouquetManager().saveDefaultBouquets();
	
 return true;
}
}
