/*
 * Copies the editor's working theme into the shared ThemeSettings, whose copyFrom also pushes it
 * to the UI theme, then closes the editor.
 */
package com.bellevio.bradio;

import android.view.View;

class ThemeSaveClickListener implements View.OnClickListener 
{

	final ThemeEditor editor;
	ThemeSaveClickListener(ThemeEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		ThemeSettings.getInstance().copyFrom(editor.themeManager);
		editor.finish();
	}
}
