/*
 * Shows the radio service's event log and hands this activity to a listener for each button and
 * the logging checkbox. It binds to the service when created and unbinds when destroyed. It reads
 * the log text and the logging flag only when a service reference is present.
 */
package com.bellevio.bradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellevio.gmradio.R;

public class RadioEventActivity extends Activity {

	TextView eventLog = null;
	RadioService radioService = null;
	private Button clearButton = null;
	private Button refreshButton = null;
	private Button showRepoButton = null;
	private Button showGainButton = null;
	private Button showFactoryButton = null;
	CheckBox logEventCheckBox = null;
	ServiceConnection serviceConnection = new RadioServiceConnection2(this);

	/**
	 * Does nothing until both the log view and the service reference exist, so it can be called
	 * before the connection is made.
	 */
	final void updateEventLog() {
		if (eventLog == null || radioService == null) {
			return;
		}
		eventLog.setText(radioService.getLog());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio_event_log);

		eventLog = findViewById(R.id.tvEventLog);
		clearButton = findViewById(R.id.btnClear);
		refreshButton = findViewById(R.id.btnRefresh);
		showRepoButton = findViewById(R.id.btnShowRepo);
		logEventCheckBox = findViewById(R.id.cbxLogRadioEvent);
		showFactoryButton = findViewById(R.id.btnShowFactory);
		showGainButton = findViewById(R.id.btnShowGain);
		// bindService connects asynchronously, so the service field may still be null on the
		// following lines, which is why those reads are guarded.
		bindService(new Intent(this, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		updateEventLog();
		clearButton.setOnClickListener(new StopClickListener(this));
		showRepoButton.setOnClickListener(new InfoClickListener(this));
		logEventCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
		if (radioService != null) {
			logEventCheckBox.setChecked(radioService.isLogEnabled());
		}
		refreshButton.setOnClickListener(new ReloadClickListener(this));
		showGainButton.setOnClickListener(new GainClickListener(this));
		showFactoryButton.setOnClickListener(new InfoDumpClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the bindService call in onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}
}
