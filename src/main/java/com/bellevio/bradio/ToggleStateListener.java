/*
 * Recolors its toggle whenever any theme color changes, whatever the color's name; image changes
 * are ignored.
 */
package com.bellevio.bradio;

import android.graphics.drawable.Drawable;

import app.theme.Theme;

class ToggleStateListener implements Theme.ThemeListener
{
	final ToggleButton toggle;
	
	ToggleStateListener(ToggleButton toggle)
	{
		this.toggle = toggle;
	}
	
	@Override
	public void onColorChanged(Theme theme, String name)
	{
		toggle.updateColors();
	}

	@Override
	public void onImageChanged(String name, Drawable drawable)
	{
	}
};
