/*
 * Turns radio report broadcasts into Bundles and hands each one to the owner's dispatchReport.
 * Each Bundle has a "type" string and, for all but seek reports, a "value". Only one extra is
 * reported per intent: the first found in the order freq, title, psn, status flags, seek,
 * string_title, string_psn. An operation broadcast carrying REDIO_STOP is answered with a finish
 * broadcast sent through the owner's context.
 */
package com.bellevio.bradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class RadioReportReceiver extends BroadcastReceiver {
	final RadioManager owner;

	RadioReportReceiver(RadioManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = new Bundle();
		String action = intent.getAction();
		if (action.equals("com.hct.radio.report")) {
			if (intent.hasExtra("freq")) {
				// hasExtra is already true here, so the default is returned only if freq is not
				// stored as an int.
				int freq = intent.getIntExtra("freq", 87500000);
				bundle.putString("type", "freq");
				bundle.putInt("value", freq);
			} else if (intent.hasExtra("title")) {
				byte[] data = intent.getByteArrayExtra("title");
				bundle.putString("type", "rt");
				// Raw title bytes are reported as type rt, the same type that string_title
				// produces below.
				bundle.putByteArray("value", data);
			} else if (intent.hasExtra("psn")) {
				byte[] data = intent.getByteArrayExtra("psn");
				bundle.putString("type", "psn");
				bundle.putByteArray("value", data);
			} else if (intent.hasExtra("pty") ||intent.hasExtra("pi") ||intent.hasExtra("stereo") ||intent.hasExtra("tp") ||intent.hasExtra("ta") ||intent.hasExtra("strength") ) {
				String extraType;
				// When several flag extras arrive together, only the first in this order is
				// reported; pi plus stereo, for example, yields type pi.
				if (intent.hasExtra("pty")) {
					extraType = "pty";
				} else if (intent.hasExtra("pi")) {
					extraType = "pi";
				} else if (intent.hasExtra("stereo")) {
					extraType = "stereo";
				} else if (intent.hasExtra("tp")) {
					extraType = "tp";
				} else if (intent.hasExtra("ta")) {
					extraType = "ta";
				} else {
					extraType = "strength";
				}
				int flag = intent.getIntExtra(extraType, 0);
				bundle.putString("type", extraType);
				bundle.putInt("value", flag);
			} else if (intent.hasExtra("seek")) {
				String seekType = intent.getStringExtra("seek");
				String reportType;
				// Seek reports carry a type but no value. An unrecognised seek string ends the
				// method with nothing dispatched.
				if (seekType.equals("start")) {
					reportType = "seek_start";
				} else if (seekType.equals("autostart")) {
					reportType = "seek_start_auto";
				} else if (seekType.equals("found")) {
					reportType = "seek_found";
				} else if (seekType.equals("autofound")) {
					reportType = "seek_found_auto";
				} else if (seekType.equals("end")) {
					reportType = "seek_end";
				} else if (seekType.equals("autoend")) {
					reportType = "seek_end_auto";
				} else {
					return;
				}
				bundle.putString("type", reportType);
			} else if (intent.hasExtra("string_title")) {
				String titleStr = intent.getStringExtra("string_title");
				bundle.putString("type", "rt");
				// getBytes uses the platform default charset, so listeners get bytes just as they
				// do for the raw title extra.
				bundle.putByteArray("value", titleStr.getBytes());
			} else if (intent.hasExtra("string_psn")) {
				String psnStr = intent.getStringExtra("string_psn");
				bundle.putString("type", "psn");
				bundle.putByteArray("value", psnStr.getBytes());
			} else {
				// An intent with none of the known extras is dropped.
				return;
			}
			owner.dispatchReport(bundle);
		} else if (action.equals("ACTION_IVCAR_OPERATION") && intent.hasExtra("OPERATION")) {
			String op = intent.getStringExtra("OPERATION");
			if (op.equals("REDIO_PLAY")) {
			} else if (op.equals("REDIO_STOP")) {
				Intent finish = new Intent("com.microntek.finish");
				finish.putExtra("class", "com.microntek.radio");
				owner.context.sendBroadcast(finish);
			}
		}
	}
}
