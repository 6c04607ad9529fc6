/*
 * Keeps the AM toggle checked: a click that unchecks it is undone, and a checked click calls
 * tuneToAmStart on the bound service while it is on FM.
 */
package com.bellevio.bradio;

import android.view.View;

class PlayToggleListener implements View.OnClickListener
{
	final MainActivity activity;

	PlayToggleListener(MainActivity activity)
	{this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{if (activity.amToggle.isChecked())
		{if (activity.radioService!=null)
			{if (activity.radioService.isFm())
			   {activity.radioService.tuneToAmStart();
			   }
		}
	}
	else
	{activity.amToggle.setChecked(true);
	}
}
}
