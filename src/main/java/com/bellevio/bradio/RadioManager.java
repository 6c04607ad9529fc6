package com.bellevio.bradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Reports go only to the handler registered under "Radio". Commands and properties go through
 * AudioManager parameters.
 */
public class RadioManager extends RadioDataSource {
	private IntentFilter filter = null;
	private HashMap<String, Handler> handlers = new HashMap<String, Handler>();

	Context context = null;
	private AudioManager audioManager = null;
	BroadcastReceiver reportReceiver = new RadioReportReceiver(this);
	BroadcastReceiver registeredReceiver = null;

	// Helper functions
	void dispatchReport(Bundle bundle) {
		// dispatchMessage runs the handler right away on the receiver's thread instead of queuing
		// the message.
		if (handlers.containsKey("Radio")) {
			Message msg = Message.obtain();
			msg.setData(bundle);
			msg.obj = "Radio";
			handlers.get("Radio").dispatchMessage(msg);
		}
	}

	// Implementation

	// Constructor: init properties and register the report receiver,
	// if the context is set
	public RadioManager(Context context) {
		this.context = context;
		filter = new IntentFilter();
		filter.addAction("com.hct.radio.report");
		filter.addAction("ACTION_IVCAR_OPERATION");
		filter.addAction("com.microntek.irkeyDown");
		filter.addAction("android.intent.action.ACTION_SHUTDOWN");
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.MEDIA_BUTTON");
		if (this.context != null) {
			// A non-null registeredReceiver marks the receiver as currently registered.
			registeredReceiver = reportReceiver;
			context.registerReceiver(registeredReceiver, filter);
		}
		// Without a context there is no AudioManager; getProperty and sendCommand check for it.
		audioManager = context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
	}

	@Override
	public String getProperty(String property) {
		// Returns an empty string when there is no AudioManager.
		return audioManager != null ? audioManager.getParameters(property) : "";
	}

	@Override
	public void stop() {
		// stop() drops all handlers and unregisters the receiver; the next setHandler registers
		// it again.
		handlers.clear();
		if (registeredReceiver != null) {
			context.unregisterReceiver(registeredReceiver);
			registeredReceiver = null;
		}
	}

	@Override
	public void setHandler(Handler handler, String tags) {
		// Registers only when registeredReceiver is null, so repeated calls never register it
		// twice, and only with a context.
		if (registeredReceiver == null && context != null) {
			registeredReceiver = reportReceiver;
			context.registerReceiver(registeredReceiver, filter);
		}
		// tags is a comma-separated list, so "Radio,rt" maps both names to handler. Names are
		// not trimmed, and a later call for the same name replaces the earlier handler.
		for (String reportName : tags.split(",")) {
			handlers.put(reportName, handler);
		}
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void sendCommand(String command) {
		if (audioManager != null) {
			audioManager.setParameters(command);
		}
	}

}
