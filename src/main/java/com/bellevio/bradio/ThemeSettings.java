/*
 * A lazily created single Theme holding the app's colors and wallpaper. It is first loaded from
 * UiSettings' theme, and every copyFrom into it is written back to that UI theme. putDefaults
 * fills in a fixed red-on-dark palette with no wallpaper, used by prepare for this theme and by
 * applyDefaults for any other.
 */
package com.bellevio.bradio;

import android.graphics.Color;

import app.theme.Theme;

public class ThemeSettings extends Theme
{
	private static ThemeSettings instance = null;

	private ThemeSettings()
	{
	}

	/**
	 * Synchronized so that concurrent first calls create and load only one instance.
	 */
	public static synchronized ThemeSettings getInstance()
	{
		if (instance == null)
		{
			instance = new ThemeSettings();
			instance.loadFromTheme(UiSettings.getTheme());
		}
		return instance;
	}

	public static void applyDefaults(Theme theme)
	{
		putDefaults(theme);
	}

	private static void putDefaults(Theme theme)
	{
		theme.putColor("ColorSelected", Color.argb(255, 255, 0, 0));
		// The unselected color is a darker red (136 of 255) than the selected color.
		theme.putColor("ColorNotSelected", Color.argb(255, 136, 0, 0));
		theme.putColor("ColorAccent", Color.RED);
		// Both backgrounds are fully opaque ARGB grays, with the light one 0x35 and the dark one
		// 0x10 per channel.
		theme.putColor("ColorBackgroundLight", 0xFF353535);
		theme.putColor("ColorBackground", 0xFF101010);
		theme.putColor("ColorStationButton", Color.WHITE);
		theme.putColor("ColorStationButtonSelected", Color.WHITE);
		theme.putImage("Wallpaper", null);
	}

	@Override
	public void prepare()
	{
		putDefaults(this);
	}

	@Override
	public void copyFrom(Theme theme)
	{
		super.copyFrom(theme);
		// After copying, the copied colors and images are written into the UI theme.
		applyCurrentTheme();
	}

	public void applyCurrentTheme()
	{
		UiSettings.getTheme().copyFrom(this);
	}
};
