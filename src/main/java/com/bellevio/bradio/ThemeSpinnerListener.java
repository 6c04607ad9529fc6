/*
 * Loads the theme picked in the editor's spinner into the editor's working theme and refreshes the
 * editor's views. Defaults are written first, so position 0 yields just them, position 1 copies
 * the saved ThemeSettings, and any later entry loads the file of that name from
 * /sdcard/bradio/themes/.
 */
package com.bellevio.bradio;

import android.view.View;
import android.widget.AdapterView;

class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final ThemeEditor editor;

	ThemeSpinnerListener(ThemeEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		ThemeSettings.applyDefaults(editor.themeManager);
		try
		{
			if (position == 0)
			{

			}
			else if (position == 1)
			{
				editor.themeManager.copyFrom(ThemeSettings.getInstance());
			}
			else
			{
				editor.themeManager.loadFromFile("/sdcard/bradio/themes/"
						+ editor.themeSpinner.getSelectedItem().toString());
			}
			editor.updateThemeViews();
		}
		catch (Exception e)
		{
			// On any failure the spinner goes back to position 0. When the position changes, that
			// selection calls this listener again, which applies the defaults and refreshes the
			// views.
			editor.themeSpinner.setSelection(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		// nothing happens
	}
};
