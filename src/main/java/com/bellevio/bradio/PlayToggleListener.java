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
	{if (activity.amToggle.isOn())
		{if (activity.radioService!=null)
			{if (activity.radioService.canSwitchBand())
			   {activity.radioService.switchBand();
			   }
		}
	}
	else
	{activity.amToggle.setChecked(true);
	}
}
}
