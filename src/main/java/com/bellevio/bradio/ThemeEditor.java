/*
 * Activity for editing a theme. It fills its own Theme from the shared ThemeSettings instance,
 * lets the user pick colors in a color picker dialog and a wallpaper from another activity's
 * result, and repaints its buttons from that Theme through updateThemeViews. A spinner lists the
 * theme files found in the themes directory. The OK, cancel and save-as buttons hand off to
 * listener classes that get a reference to this activity.
 */
package com.bellevio.bradio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.bellevio.gmradio.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import app.theme.Theme;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class ThemeEditor extends Activity  {
	/**
	 * onActivityResult acts only on results returned with this request code.
	 */
	static int wallpaperRequestCode = 1;

	Spinner  themeSpinner = null;
	private ImageButton selectedColorButton = null;
	private ImageButton notSelectedColorButton = null;
	private ImageButton accentColorButton = null;
	/**
	 * Working Theme that the color pickers, the wallpaper result and updateThemeViews read and
	 * write; it is created in onCreate.
	 */
	Theme themeManager = null;

	private Button okButton = null;
	private Button cancelButton = null;
	private ImageButton wallpaperButton = null;
	private Button saveAsButton = null;

	// Helpers

	// fill the themes spinner
	private void populateThemeList() {
		// build a list of all theme files within the themes directory
		File themeDir = new File("/sdcard/bradio/themes/");
		ArrayList<String> themesList = new ArrayList<String>();
		// Positions 0 and 1 always hold the none item and <current>, so theme file names start at
		// position 2.
		themesList.add(getResources().getString(R.string.none_item));
		themesList.add("<current>");
		if (themeDir.exists() && themeDir.isDirectory()) {
			File themes[] = themeDir.listFiles();
			for (int index = 0; index < themes.length; ++index) {
				// The suffix test ignores case, so both a.json and B.JSON are listed, by bare file
				// name without directory.
				if (themes[index].getName().toUpperCase().endsWith(".JSON")) {
					themesList.add(themes[index].getName());
				}
			}
		}
		ArrayAdapter<String>adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, themesList.toArray(new String[themesList.size()]));
		themeSpinner.setAdapter(adapter);
		// the default selection should be <current>
		themeSpinner.setSelection(1);
	}

	/**
	 * The OK button passes colorKey on to ThemeChoiceListener. Both button labels come from
	 * string resources.
	 */
	final void showColorPicker(String colorKey) {
		ColorPickerDialogBuilder dialogBuilder = ColorPickerDialogBuilder.with(this);

		// The picker opens on the color currently stored under colorKey in the working theme.
		dialogBuilder.initialColor(themeManager.getColor(colorKey));
		dialogBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
		dialogBuilder.showAlphaSlider(false);
		dialogBuilder.density(8);
		dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new ThemeChoiceListener(this, colorKey));
		dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new ThemeEditorDialogListener(this));

		dialogBuilder.build().show();
	}

	// update all theme objects
	final void updateThemeViews() {
		accentColorButton.setColorFilter(themeManager.getColor("ColorAccent"));
		selectedColorButton.setColorFilter(themeManager.getColor("ColorSelected"));
		notSelectedColorButton.setColorFilter(themeManager.getColor("ColorNotSelected"));
		// The wallpaper button shows the Wallpaper image itself rather than a tint.
		wallpaperButton.setImageDrawable(themeManager.getImage("Wallpaper"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == wallpaperRequestCode) {
			// A pick that returns no data leaves the theme as it is.
			if (data == null)
				return;
			// try-with-resources closes the stream. Exceptions while opening or reading it are
			// caught here, and updateThemeViews is then skipped.
			try (InputStream inStream = getContentResolver().openInputStream(data.getData())) {
			    themeManager.putImage("Wallpaper", Drawable.createFromStream(inStream, null));
			    updateThemeViews();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize UI settings and app settings
		UiSettings.init(getApplicationContext());
		// Both settings are loaded before the layout and the theme are set up.
		AppSettings.loadSettings(getApplicationContext());

		setContentView(R.layout.activity_theme_dialog);


		// A separate Theme object, filled through copyFrom from the shared ThemeSettings instance.
		themeManager = new Theme();
		themeManager.copyFrom(ThemeSettings.getInstance());

		// themes spinner
		themeSpinner = findViewById(R.id.sp_theme);

		// theme color buttons
		accentColorButton = findViewById(R.id.btn_accent);
		selectedColorButton = findViewById(R.id.btn_selected);
		notSelectedColorButton = findViewById(R.id.btn_not_selected);

		okButton = findViewById(R.id.btn_ok);
		cancelButton = findViewById(R.id.btn_cancel);
		wallpaperButton = findViewById(R.id.btn_wallpaper);
		saveAsButton = findViewById(R.id.btn_save_as);

		// Each listener gets this activity and reaches its fields and helpers through it.
		accentColorButton.setOnClickListener(new ThemeAccentClickListener(this));
		notSelectedColorButton.setOnClickListener(new ThemeNotSelectedClickListener(this));
		selectedColorButton.setOnClickListener(new ThemeSelectedClickListener(this));
		wallpaperButton.setOnClickListener(new ThemeWallpaperClickListener(this));
		saveAsButton.setOnClickListener(new WallpaperNameClickListener(this));

		// The spinner listener is set before populateThemeList, so the initial <current> selection
		// can reach ThemeSpinnerListener.
		themeSpinner.setOnItemSelectedListener(new ThemeSpinnerListener(this));

		// populateThemeList needs themeSpinner, so it runs after the view lookups above.
		populateThemeList();

		okButton.setOnClickListener(new ThemeSaveClickListener(this));
		cancelButton.setOnClickListener(new FinishClickListener2(this));
	}
}
