/*
 * Opens a dialog asking for a wallpaper name in a text field. OK hands this listener and the field
 * to ThemeSaveDialogListener, and Cancel goes to DialogCancelListener. The title and button labels
 * come from string resources.
 */
package com.bellevio.bradio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.bellevio.gmradio.R;

class WallpaperNameClickListener implements View.OnClickListener 
{

	final ThemeEditor editor;

	WallpaperNameClickListener(ThemeEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// The editor activity is the context, giving the dialog and its text field an activity
		// window and theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				editor);

		builder.setTitle(editor.getResources().getString(
				R.string.wallpaper_name));

		final EditText editText = new EditText(
				editor);
		// The text field is the whole dialog body, and the OK handler reads it when pressed.
		builder.setView(editText);

		builder.setPositiveButton(editor.getResources().getString(
				R.string.ok), new ThemeSaveDialogListener(this, editText));
		builder.setNegativeButton(editor.getResources().getString(
				R.string.cancel), new DialogCancelListener(this));

		builder.show();
	}

}
