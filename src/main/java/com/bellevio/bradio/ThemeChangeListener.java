package com.bellevio.bradio;

import android.graphics.drawable.Drawable;

import app.theme.Theme;

//! Apply theme color and background updates to the main UI.
class ThemeChangeListener implements Theme.ThemeListener {
	final MainActivity activity;

	ThemeChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Repaints every colour regardless of key; each view is null-checked so a missing one is
	 * skipped.
	 */
	@Override
	public void onColorChanged(Theme theme, String key) {
		//! Apply the accent color to the accent bars.
		if (activity.accentBarTop != null) {
			activity.accentBarTop.setBackgroundColor(theme.getColor("ColorAccent"));
		}
		//! Apply the accent color to the accent bars.
		if (activity.accentBarBottom != null) {
			activity.accentBarBottom.setBackgroundColor(theme.getColor("ColorAccent"));
		} //! Update the bottom bar background.
		if (activity.bottomBar != null) {
			activity.bottomBar.setBackgroundColor(theme.getColor("ColorBackgroundLight"));
		} //! Update the top bar background.
		if (activity.topBar != null) {
			activity.topBar.setBackgroundColor(theme.getColor("ColorBackgroundLight"));
		} //! Update the root layout background color.
		if (activity.rootLayout != null) {
			activity.rootLayout.setBackgroundColor(theme.getColor("ColorBackground"));
		}
	}

	@Override
	public void onImageChanged(String key, Drawable image) {
		//! Update the root layout background.
		if (activity.rootLayout != null) {
			activity.rootLayout.setBackground(image);
			// Falls back to the background colour when the image is cleared; it comes after
			// setBackground so the colour is not replaced.
			if (image == null) {
				activity.rootLayout.setBackgroundColor(activity.themeManager.getColor("ColorBackground"));
			}
		}
	}
}
