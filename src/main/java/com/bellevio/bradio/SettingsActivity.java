package com.bellevio.bradio;

import android.os.Bundle;

import com.bellevio.gmradio.R;

public class SettingsActivity extends a.a.c.a.o {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set first, because the page goes into its frameLayout.
		setContentView(R.layout.activity_settings);
		a.a.c.a.F transaction = b().a();
		transaction.b(R.id.frameLayout, UiSettings.createSettingsPage(this));
		transaction.a();
	}
}
