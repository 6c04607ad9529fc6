package com.bellevio.bradio;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.bellevio.gmradio.R;

public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set first, because the page goes into its frameLayout.
		setContentView(R.layout.activity_settings);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.frameLayout, UiSettings.createSettingsPage(this));
		transaction.commit();
	}
}
