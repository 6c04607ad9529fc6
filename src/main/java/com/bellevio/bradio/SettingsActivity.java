package com.bellevio.bradio;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bellevio.gmradio.R;

public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set first because findViewById searches only the inflated layout.
		setContentView(R.layout.activity_settings);
		FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.frameLayout, UiSettings.createSettingsPage(this));
		transaction.commit();
	}
}
