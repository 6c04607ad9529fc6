package com.bellevio.bradio;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.bellevio.gmradio.R;

public class SettingsActivity extends a.a.c.a.o {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set first because findViewById searches only the inflated layout.
		setContentView(R.layout.activity_settings);
		FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout);
		a.a.c.a.F fragmentManager = b().a();
		fragmentManager.b(R.id.frameLayout, UiSettings.createSettingsPage(this));
		fragmentManager.a();
	}
}
