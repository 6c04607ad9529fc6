/*
 * Closes the main activity when the bound view is clicked.
 */
package com.bellevio.bradio;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final MainActivity activity;

	FinishClickListener(MainActivity activity)
	{this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{activity.finish(); 
}
}
