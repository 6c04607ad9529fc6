/*
 * Activity for traffic messages. onCreate inflates its layout, creates uiHandler, wires the skip
 * and close labels to listener classes and binds to RadioService through serviceConnection.
 * onDestroy removes radioListener from the service if one is set, then unbinds the same
 * connection.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevio.gmradio.R;

public class TrafficMessageDialog extends AppCompatActivity {
	RadioService radioService = null;
	ImageView trafficImageView = null;
	TextView skipView = null;
	TextView closeView = null;
	/**
	 * These fields are package-visible so the listener, handler and connection classes, which get
	 * this activity, can reach them.
	 */
	RadioStateListener radioListener = new TrafficDialogListener(this);
	Handler uiHandler = null;
	private ServiceConnection serviceConnection = new TrafficServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_message_dialog);
		// Created before the service binding is requested.
		uiHandler = new TrafficDialogHandler(this);
		trafficImageView = findViewById(R.id.trafficDialogImgView);
		skipView = findViewById(R.id.trafficDialogSkip);
		closeView = findViewById(R.id.trafficDialogClose);

		closeView.setOnClickListener(new TrafficDialogCloseListener(this));

		skipView.setOnClickListener(new TrafficDialogOkListener(this));

		// bind service
		if (radioService == null) {
			// BIND_AUTO_CREATE starts the service if it is not running. On a fresh instance
			// radioService is still null here, so the bind is requested.
			bindService(new Intent(this, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before unbinding, so the service stops calling back into this
		// finishing dialog. Before the connection has arrived there is no listener to remove.
		if (radioService != null) {
			radioService.removeListener(radioListener);
		}
		// Unbinds even if radioService was never set, pairing with the bind made in onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}

}
