/*
 * Flips the toggle's checked state, then passes the click to the toggle's own clickListener if one
 * is set, so that listener sees the new state.
 */
package com.bellevio.bradio;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
	final ToggleButton toggle;
	ToggleClickListener(ToggleButton toggle)
	{
		this.toggle = toggle;
	}
	
	@Override
	public void onClick(View view)
	{
		toggle.setChecked(!toggle.isChecked());
		if (toggle.clickListener != null)
			toggle.clickListener.onClick(toggle);
	}
}
