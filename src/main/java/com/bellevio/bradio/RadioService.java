/*
 * Runs the radio as an Android service that talks to the tuner through a RadioDataSource. It sends
 * text commands such as "ctl_radio_frequency=..." and receives report bundles whose "type" selects
 * a branch in handleReport. Reports update the tuned frequency, RDS name, text, PI, PTY, stereo
 * and traffic flags and the RDS cache, and each change is passed on to registered
 * RadioStateListeners. Audio focus, radio power and a MediaSession move together through
 * requestFocus and setRadioPower. The inner AutoScan walks a band by seeking and collects the
 * stations it finds into a bouquet.
 */
package com.bellevio.bradio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RadioService extends Service {

	/**
	 * Registered in onCreate for two broadcast actions, guarded by receiverRegistered, and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new ServiceActionReceiver(this);

	/**
	 * Stays null until onCreate, and getProperty and sendCommand check for that. Before then,
	 * commands are dropped and every property reads as "".
	 */
	private RadioDataSource radioData = null;
	/**
	 * Changes only in applyFrequency, when the tuner reports a new frequency. setFrequency only
	 * sends a command and leaves this field alone.
	 */
	private int frequency = 101800000;
	private String psName = "";
	private String radioText = "";
	/**
	 * The last radio text received, which may not be the one on show. updateRadioText compares new
	 * text against it to decide whether to publish.
	 */
	private String lastRadioText = "";
	private boolean receiverRegistered = false;
	private int pty = 0;
	private int pi = 0;
	private int strength = 0;
	private boolean stereo = false;
	private boolean seeking = false;
	private boolean autoSeeking = false;
	private boolean tp = false;
	boolean ta = false;
	boolean permanentFocus = false;
	private boolean useCharTable = true;
	boolean trafficWait = false;

	/**
	 * Remembers name, text and PI per station. It is filled on "rt" and "psn" reports and read
	 * back by frequency or by PI.
	 */
	private RdsStationCache rdsCache = new RdsStationCache();
	/**
	 * Receives the delayed msgTrafficCheck, msgTrafficTimeout and msgFocus messages sent below.
	 */
	Handler timerHandler = new RadioServiceTimerHandler(this);

	/**
	 * Non-null only between startMediaSession and stopMediaSession.
	 */
	MediaSession mediaSession = null;
	private MediaSession.Callback mediaCallback = new MediaButtonCallback(this);

	RadioStation currentStation = null;

	StationListener metadataListener = new StationMetadataPublisher(this);

	/**
	 * The channel property reads as "" while radioData is null, so this returns false before
	 * onCreate.
	 */
	private boolean isFmChannel() {
		return (getProperty("av_channel=").equals("fm"));
	}

	/**
	 * Sends the effective state, the tuner's stereo flag ANDed with the user's stereoEnabled
	 * setting, not the raw flag.
	 */
	private void notifyStereoChanged() {
		
		for(RadioStateListener l: listeners) {
			l.onStereoChanged(isStereoActive());
		}
		
	}

	private BouquetManager.StationListener managerListener = new RadioStationListener(
			this);

	/**
	 * A scan tunes to the band's end and seeks up. The first report at startFreq sets
	 * bottomReached, and only after that are strong stations recorded. A second arrival at
	 * startFreq ends the scan.
	 */
	public class AutoScan {

		RadioStationBouquet scanBouquet = null;
		boolean scanning = false;
		boolean bottomReached = false;
		RadioStation foundStation = null;
		int startFreq = 0;
		int endFreq = 0;
		int stepFreq = 0;
		/**
		 * Kept apart from the service's RadioStateListener list. These listeners get bouquet,
		 * station and progress callbacks for the scan only.
		 */
		ArrayList<RadioStateListener2> listeners = new ArrayList<RadioStateListener2>();

		/**
		 * Message 0 is the single pending scan step. Every path that schedules or restarts removes
		 * it first, so at most one is ever queued.
		 */
		private Handler scanHandler = new RadioServiceHandler(this);

		final void restartSeek() {
			scanHandler.removeMessages(0);
			seekUp();
		}

		/**
		 * Replaces any queued step with one 2100 ms later.
		 */
		private void scheduleCheck() {
			Message seekMsg = scanHandler
					.obtainMessage(0);
			scanHandler.removeMessages(0);
			scanHandler.sendMessageDelayed(seekMsg, 2100L);
		}

		/**
		 * band selects a row of bands, 0 or 1, holding start, end and step. Any scan already
		 * running is stopped first. The new bouquet goes to listeners and is also returned, so
		 * both hold the same object.
		 */
		public RadioStationBouquet startScan(int band) {

			scanHandler.removeMessages(0);

			if (scanning) {
				stopScan();
			}

			scanning = true;
			bottomReached = false;
			scanBouquet = new RadioStationBouquet();
			scanBouquet.setName("Autoscan");
			startFreq = bands[band][0];
			endFreq = bands[band][1];
			stepFreq = bands[band][2];
			// Tuning to the end puts the seek in place. The report of this frequency then reaches
			// onFrequency, which starts the first seek up.
			setFrequency(endFreq);
			
			for(RadioStateListener2 l: listeners) {
				l.onBouquetChanged(scanBouquet);
			}
			return scanBouquet;
		}

		public void stopScan() {
			// A pending station check would seek on after the scan has ended.
			scanHandler.removeMessages(0);
			scanning = false;
			bottomReached = false;
			// Sends the current frequency back to the tuner in the thousand-unit form that
			// setFrequency also uses.
			sendCommand("ctl_radio_frequency=" + frequency / 1000);
			for(RadioStateListener2 l: listeners) {
				l.onRefresh();
			}
		}

		/**
		 * Only the strength is tested; the frequency argument is not read. A station is created
		 * only after the scan has passed startFreq and only when the strength reaches the
		 * threshold setting. It is filled from the current RDS state by saveStation and added to
		 * the bouquet straight away, so later field updates still reach the bouquet entry.
		 */
		public void checkStation(int frequency, int strength) {
			if (scanning && bottomReached) {
				if (strength >= AppSettings.getAutoScanThreshold()) {
					foundStation = new RadioStation();
					RadioStation station = foundStation;
					saveStation();
					scanBouquet.add(station);
					
					for(RadioStateListener2 l: listeners) {
						l.onStationChanged(station);
					}
					
					// Queues a follow-up step in case the RDS data never completes the station and
					// saveStation never restarts the seek.
					scheduleCheck();

				}
			}
		}

		/**
		 * Null and duplicate listeners are ignored.
		 */
		public void addListener(RadioStateListener2 listener) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		/**
		 * Traced: with scanning on and bottomReached false, a report equal to endFreq seeks up and
		 * returns. The first report equal to startFreq sets bottomReached and is still announced.
		 * A later one stops the scan without announcing.
		 */
		public void onFrequency(int frequency) {

			if (frequency == endFreq && scanning && !bottomReached) {
				restartSeek();
				return;
			} else if (frequency == startFreq && scanning) {
				if (bottomReached) {
					stopScan();
					return;
				}
				bottomReached = true;
			}
			
			for(RadioStateListener2 l: listeners) {
				l.onStatusChanged(startFreq, endFreq, frequency);
			}
			
		}

		public void onStrength(int frequency, int strength) {
			checkStation(frequency, strength);
		}

		public boolean isScanning() {
			return scanning;
		}

		/**
		 * This is called from updateStationName and from each "pi" report. The station therefore
		 * gets the latest frequency, PI and name whenever RDS data arrives for it.
		 */
		public void saveStation() {

			if (!scanning || !bottomReached || foundStation == null) {
				return;
			} else {
				foundStation.setFrequency(frequency);
				foundStation.setPi(pi);
				foundStation.setName(psName);
			}

			// A station is complete only with a nonzero frequency and PI and a non-empty name.
			// Until then no new seek is started from here. A complete station is done: the
			// reports of the frequencies the seek passes next no longer reach it.
			if (foundStation.getFrequency() != 0 && foundStation.getPi() != 0
					&& !foundStation.getName().isEmpty()) {
				foundStation = null;
				restartSeek();
			}

		}
	}

	/**
	 * Tracks a seek run by the tuner on its own (the "_auto" reports), separate from AutoScan.
	 * bouquet stays null until a "seek_start_auto" report calls startBouquet.
	 */
	private final class SeekState {
		public RadioStation station = null;
		private RadioStationBouquet bouquet = null;

		public void clear() {
			this.station = null;
		}

		public void startBouquet() {
			this.bouquet = new RadioStationBouquet();
		}

		/**
		 * Takes the service frequency at the moment of the "seek_found_auto" report. The station
		 * is added to the bouquet only if one was started.
		 */
		public void addStation() {
			this.station = new RadioStation();
			if (this.bouquet != null) {
				this.bouquet.add(this.station);
			}
			this.station.setFrequency(frequency);
		}

	}

	SeekState seek = new SeekState();

	/**
	 * This returns true at most once per updateIntervalMs (200 ms) and uses up that slot on success,
	 * so calling it also resets the timer.
	 */
	final boolean allowUpdate() {
		if ((System.currentTimeMillis() - lastUpdateTime) >= updateIntervalMs) {
			lastUpdateTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any old session is stopped first, so mediaSession is null when the check below runs and a
	 * fresh session is always built.
	 */
	private void startMediaSession() {

		if (mediaSession != null) {
			stopMediaSession();
		}

		if (mediaSession == null) {
			mediaSession = new MediaSession(this, "GMRADIO");
			mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
					| MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
			mediaSession.setCallback(mediaCallback);
			mediaSession.setActive(true);

			PlaybackState.Builder stateBuilder = new PlaybackState.Builder();

			stateBuilder.setState(PlaybackState.STATE_PLAYING, 0L, 1.0f);
			mediaSession.setPlaybackState(stateBuilder.build());

			// Plays a silent clip so the session becomes the active media session
			MediaPlayer mp = MediaPlayer.create(this, com.bellevio.gmradio.R.raw.silent);
			mp.setOnCompletionListener(new PlayerReleaseListener(this, mp));
			mp.start();

		}
	}

	/**
	 * The session is set to paused and inactive before it is released, and the field is cleared so
	 * startMediaSession can build a new one.
	 */
	private void stopMediaSession() {
		if (mediaSession != null) {
			PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
			stateBuilder.setState(PlaybackState.STATE_PAUSED, 0L, 1.0f);
			mediaSession.setPlaybackState(stateBuilder.build());
			mediaSession.setActive(false);
			mediaSession.release();
			mediaSession = null;
		}
	}

	/**
	 * Overwrites both rows of bands as start, end and step for band 0 and band 1. A property that
	 * is missing or not a number leaves rdsArea at 0, which falls into the default case.
	 */
	private void applyRegion() {

		int rdsArea = 0;

		try {
			rdsArea = Integer.parseInt(getProperty("cfg_radio_area="));
		} catch (Exception e1) {
		}

		switch (rdsArea) {

		case 1:
			bands[0][0] = 87500000;
			bands[0][1] = 108000000;
			bands[0][2] = 50000;
			bands[1][0] = 522000;
			bands[1][1] = 1620000;
			bands[1][2] = 9000;
			break;

		case 2:
			bands[0][0] = 65000000;
			bands[0][1] = 74000000;
			bands[0][2] = 30000;
			bands[1][0] = 522000;
			bands[1][1] = 1620000;
			bands[1][2] = 9000;
			break;

		case 3:
			bands[0][0] = 65000000;
			bands[0][1] = 108000000;
			bands[0][2] = 30000;
			bands[1][0] = 522000;
			bands[1][1] = 1620000;
			bands[1][2] = 9000;
			break;

		case 4:
			bands[0][0] = 87500000;
			bands[0][1] = 108000000;
			bands[0][2] = 100000;
			bands[1][0] = 530000;
			bands[1][1] = 1710000;
			bands[1][2] = 10000;
			break;

		case 5:
			bands[0][0] = 87500000;
			bands[0][1] = 107900000;
			bands[0][2] = 200000;
			bands[1][0] = 530000;
			bands[1][1] = 1710000;
			bands[1][2] = 10000;
			break;

		case 6:
			bands[0][0] = 76000000;
			bands[0][1] = 90000000;
			bands[0][2] = 100000;
			bands[1][0] = 522000;
			bands[1][1] = 1629000;
			bands[1][2] = 9000;
			break;

		case 7:
			bands[0][0] = 87500000;
			bands[0][1] = 108000000;
			bands[0][2] = 100000;
			bands[1][0] = 522000;
			bands[1][1] = 1710000;
			bands[1][2] = 9000;
			break;

		default:

			bands[0][0] = 87500000;
			bands[0][1] = 108000000;
			bands[0][2] = 100000;
			bands[1][0] = 522000;
			bands[1][1] = 1620000;
			bands[1][2] = 9000;
			break;
		}

	}

	/**
	 * For each key this adds a "Key:" line, then a "Value:" line with the value and its class
	 * name. Example: key "type" with "freq" gives "Key: type\nValue: freq (java.lang.String)\n". A
	 * null bundle gives "".
	 */
	public static String dumpBundle(Bundle bundle) {

		String res = "";

		if (bundle == null) {
			return "";
		}

		for (Object key : bundle.keySet().toArray()) {
			res += "Key: " + key.toString() + "\n";
			res += "Value: " + bundle.get(key.toString()).toString() + " ";
			res += "("
					+ bundle.get(key.toString()).getClass().getName()
					+ ")\n";

		}

		res += "\n";

		return res;
	}

	/**
	 * Returns "" while radioData is null, so callers comparing with equals do not need a null
	 * check.
	 */
	private String getProperty(String name) {
		if (radioData != null) {
			return radioData.getProperty(name);
		}
		return "";
	}

	/**
	 * Shared by all instances and built on the first call to toText.
	 */
	private static char[] charTable;

	// Decodes RDS bytes using the RDS character table
	private static String toText(byte[] b) {

		if (charTable == null) {

			charTable = new char[255];

			// Slots 0..127 are the same code points as ASCII.
			for (int i = 0; i < 128; i++) {
				charTable[i] = (char) i;
			}

			char[] highChars = { 0x00E1, 0x00E0, 0x00E9, 0x00E8, 0x00ED, 0x00EC,
					0x00F3, 0x00F2, 0x00FA, 0x00F9, 0x00D1, 0x00C7, 0x015E,
					0x00DF, 0x00A1, 0x0132, 0x00E2, 0x00E4, 0x00EA, 0x00EB,
					0x00EE, 0x00EF, 0x00F4, 0x00F6, 0x00FB, 0x00FC, 0x00F1,
					0x00E7, 0x015F, 0x011F, 0x0131, 0x0133, 0x0061, 0x03B1,
					0x00A9, 0x2030, 0x011E, 0x011B, 0x0148, 0x0151, 0x03C0,
					0x20AC, 0x00A3, 0x0024, 0x2190, 0x2191, 0x2192, 0x2193,
					0x006F, 0x0031, 0x00B2, 0x00B3, 0x00B1, 0x0130, 0x0144,
					0x00FC, 0x00B5, 0x00BF, 0x00F7, 0x00B0, 0x00BC, 0x00BD,
					0x00BE, 0x00A7, 0x00C1, 0x00C0, 0x00C9, 0x00C8, 0x00CD,
					0x00CC, 0x00D3, 0x00D2, 0x00DA, 0x00D9, 0x0158, 0x010C,
					0x0160, 0x017D, 0x0110, 0x013F, 0x00C2, 0x00C4, 0x00CA,
					0x00CB, 0x00CE, 0x00CF, 0x00D4, 0x00D6, 0x00DB, 0x00DC,
					0x0159, 0x010D, 0x0161, 0x017E, 0x0111, 0x0140, 0x00C3,
					0x00C5, 0x00C6, 0x0152, 0x0177, 0x00DD, 0x00D5, 0x00D8,
					0x00FE, 0x014A, 0x0154, 0x0106, 0x015A, 0x0179, 0x0166,
					0x00F0, 0x00E3, 0x00E5, 0x00E6, 0x0153, 0x0175, 0x00FD,
					0x00F5, 0x00F8, 0x00FE, 0x014B, 0x0155, 0x0107, 0x015B,
					0x017A, 0x0167 };

			for (int i = 128; i < (highChars.length + 128); i++) {
				charTable[i] = highChars[i - 128];
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// The mask turns the signed byte into 0..255. The table has 255 slots: 0..127 map to
			// themselves and highChars' 127 entries fill 128..254, so only 0xFF becomes a space.
			sb.append((0xFF & b[i]) < charTable.length ? charTable[0xFF & b[i]] : ' ');
		}

		return sb.toString();
	}

	/**
	 * With value true and no focus held, a transient request leaves value true whatever the
	 * result. A permanent request sets value to whether focus was granted. With value true and
	 * focus already held, the request is skipped. In every case where value ends up true, msgFocus
	 * is sent after focusDelayMs. Otherwise the radio is powered off, which also happens after a
	 * denied permanent request.
	 */
	private void requestFocus(boolean value, boolean transient_focus) {

		if (value && !hasFocus) {

			if (transient_focus) {
				hasFocus = (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(focusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
				permanentFocus = false;
			} else {
				hasFocus = (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(focusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
				value = hasFocus;
				permanentFocus = true;
			}

		} else if (!value) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
			hasFocus = false;
		}

		if (value) {
			timerHandler.sendEmptyMessageDelayed(msgFocus, focusDelayMs);
		} else {
			setRadioPower(value);
		}

	}

	/**
	 * autoScan sees every reported frequency, even an unchanged one, so the scan can follow the
	 * tuner. The display broadcast at the end is also sent on every call.
	 */
	private void applyFrequency(int freq) {

		autoScan.onFrequency(freq);

		if (freq != frequency) {

			boolean oldfm = isFm();
			frequency = freq;
			// True when the band changed. Example: from FM (oldfm true) to an AM frequency, isAm()
			// is true, so listeners also get onRefresh.
			boolean refresh = (oldfm == isAm());

			for(RadioStateListener l: listeners) {
				l.onFrequencyChanged(frequency);
				if (refresh) {
					l.onRefresh();
				}
			}
			
			RdsStationCache.RdsEntry entry = rdsCache
					.getByFrequency(freq);

			// While seeking, the entry's name and text are blanked so a passing frequency does not
			// show stale RDS data.
			if (seeking || autoSeeking) {
				entry.radioText = "";
				entry.name = "";
			}

			rdsStationName = entry.name;
			lastRadioText = entry.radioText;

			updateStationName(rdsStationName);
			updateRadioText(lastRadioText);

			// PI comes from the cache and the rest resets. New reports for the new frequency will
			// fill them in.
			pi = entry.pi;
			pty = 0;
			strength = 0;
			ta = false;
			tp = false;
			stereo = false;

			for(RadioStateListener l: listeners) {
				l.onPiChanged(pi);
				l.onPtyChanged(pty);
				l.onStrengthChanged(strength);
				l.onTaChanged(ta);
				l.onTpChanged(tp);
				l.onStereoChanged(stereo);
			}
		}

		Intent i = new Intent("com.microntek.canbusdisplay");
		i.putExtra("type", "radio");

		int fre;

		if (isFm()) {
			i.putExtra("group", 112);
			// FM is sent in units of 10000 and AM in units of 1000. Example: 101800000 becomes
			// 10180, and 522000 becomes 522.
			fre = frequency / 10000;
		} else {
			i.putExtra("group", 117);
			fre = frequency / 1000;
		}

		i.putExtra("fre", fre);
		// The bouquet index is narrowed to a byte, so only its low 8 bits are sent.
		i.putExtra("index", (byte) getBouquetManager().getCurrentIndex());
		getApplicationContext().sendBroadcast(i);

	}

	void handleKeyEvent(Bundle data) {

		// allowUpdate is checked first, so a key event uses up the 200 ms slot even when the FM
		// check then rejects it.
		if (!allowUpdate() || !isFmSource()) {
			return;
		}

		if (!getSettings().isMicrontekKeyEnabled()) {
			return;
		}

		if ("key".equals(data.getString("type"))) {

			// Two codes each lead to previous and next station. The other four codes seek or tune
			// one step down or up. Unknown codes are ignored.
			switch (data.getInt("value")) {

			case 260:
			case 299:
				getBouquetManager().previousStation();
				break;

			case 268:
			case 300:
				getBouquetManager().nextStation();
				break;

			case 276:
				seekDown();
				break;

			case 278:
				seekUp();
				break;

			case 311:
				tuneDown();
				break;

			case 312:
				tuneUp();
				break;
			}

		}

	}

	private void sendCommand(String command) {
		if (radioData != null) {
			radioData.sendCommand(command);
		}
	}

	/**
	 * "pi" reports are left out of the log. Other reports are appended with a timestamp only while
	 * logging is enabled.
	 */
	private void logReport(Bundle data) {

		if ("pi".equals(data.getString("type"))) {
			return;
		}

		if (logEnabled) {
			log += new SimpleDateFormat("HH:mm:ss.SSS").format(new Date())
					+ "\n";
			log += dumpBundle(data);
		}
	}

	/**
	 * Calling saveStation here lets a newly received name complete a station that AutoScan is
	 * collecting.
	 */
	private void updateStationName(String name) {
		psName = name;

		for(RadioStateListener l: listeners) {
			l.onPsNameChanged(psName);
		}

		rdsStationName = name;

		autoScan.saveStation();
	}

	/**
	 * There is one BouquetManager per process, shared by every service instance and loaded with
	 * default bouquets on first use.
	 */
	public static synchronized BouquetManager getBouquetManager() {

		if (bouquetManager == null) {
			bouquetManager = new BouquetManager();
			bouquetManager.loadDefaultBouquets();
		}

		return bouquetManager;
	}

	/**
	 * The "type" string selects one branch. The log entry is written before any state changes.
	 */
	void handleReport(Bundle data) {
		String type = data.getString("type");

		if (isLogEnabled()) {
			logReport(data);
		}

		if (type.equals("freq")) {
			// A missing value defaults to the FM start of the built-in bands. It is applied only
			// when it differs from the current frequency.
			int f = data.getInt("value", 87500000);
			if (f != frequency) {
				applyFrequency(f);
			}
		} else if (type.equals("rt")) {

			byte[] b = data.getByteArray("value");
			String text = "";

			// With the character table, bytes go through toText. Otherwise they are decoded as
			// ISO-8859-1 and trimmed, and text stays "" if the charset were not found.
			if (useCharTable) {
				text = toText(b);
			} else {
				try {
					text = (new String(b, "iso8859-1")).trim();
				} catch (UnsupportedEncodingException ex) {
				}
			}

			updateRadioText(text.trim());
			// Cached under the current frequency and PI. If a PI report arrives later, the entry
			// keeps the older PI.
			rdsCache.store(frequency, pi, psName, text.trim());

		} else if (type.equals("psn")) {

			byte[] b = data.getByteArray("value");
			String text = "";

			if (useCharTable) {
				text = toText(b);
			} else {
				try {
					text = (new String(b, "iso8859-1")).trim();
				} catch (UnsupportedEncodingException ex) {
				}
			}

			updateStationName(text);
			// The name is stored together with the text currently on show, which may differ from
			// the last text received.
			rdsCache.store(frequency, pi, text, this.radioText);

		} else if (type.equals("pty")) {
			int value = data.getInt("value", 0);
			if (pty != value) {
				pty = value;
				for(RadioStateListener l: listeners) {
					l.onPtyChanged(pty);
				}
			}

		} else if (type.equals("pi")) {
			int value = data.getInt("value", 0);

			autoScan.saveStation();

			if (pi != value) {
				pi = value;
				// Cached name and text replace the current ones only when they are non-empty, so a
				// station seen before shows its RDS data at once.
				RdsStationCache.RdsEntry entry = rdsCache.getByPi(pi);
				
				if (entry.radioText != null && !entry.radioText.isEmpty()) {
					this.lastRadioText = entry.radioText;
					updateRadioText(this.lastRadioText);
				}

				if (entry.name != null && !entry.name.isEmpty()) {
					rdsStationName = entry.name;
					updateStationName(rdsStationName);
				}

				for(RadioStateListener l: listeners) {
					l.onPiChanged(pi);
				}
			}

		} else if (type.equals("stereo")) {
			// Only the value 1 counts as true. Listeners are notified only when the effective
			// state changes, so with stereo disabled by the user no change is ever sent.
			boolean value = (data.getInt("value", 0) == 1) ? true : false;

			boolean wasActive = isStereoActive();
			stereo = value;

			if (wasActive != isStereoActive()) {
				notifyStereoChanged();
			}

		} else if (type.equals("tp")) {
			boolean value = (data.getInt("value", 0) == 1) ? true : false;

			if (value != tp) {
				tp = value;
				for (RadioStateListener l: listeners) {
					l.onTpChanged(tp);
				}
			}

		} else if (type.equals("ta")) {

			boolean value = (data.getInt("value", 0) == 1) ? true : false;

			if (value != ta) {
				ta = value;
				for(RadioStateListener l: listeners) {
					l.onTaChanged(ta);
				}
			}

			// Start the app if TA is active
			if (ta && !isFmSource() && !trafficWait) {

				requestFocus(true, true);

				Intent intent = new Intent(this, TrafficMessageDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else if (!ta && !permanentFocus) {
				// This runs only when TA is off and permanentFocus is false; msgTrafficCheck
				// follows after 2000 ms.
				timerHandler.sendEmptyMessageDelayed(msgTrafficCheck,
						trafficCheckDelayMs);
			}

		} else if (type.equals("seek_start")) {
			seeking = true;
			for (RadioStateListener l: listeners) {
				l.onSeekStarted();
			}
		} else if (type.equals("seek_start_auto")) {
			autoSeeking = true;
			seek.startBouquet();
			for (RadioStateListener l: listeners) {
				l.onAutoSeekStarted();
			}
		} else if (type.equals("seek_found")) {
			// A report with no strength defaults to the threshold, so AutoScan counts it as a
			// station.
			int foundStrength = data.getInt("strength", AppSettings.getAutoScanThreshold());

			autoScan.onStrength(frequency, foundStrength);

			for (RadioStateListener l: listeners) {
				l.onSeekFound();
			}
		} else if (type.equals("seek_found_auto")) {
			seek.addStation();
			for (RadioStateListener l: listeners) {
				l.onAutoSeekFound();
			}
		} else if (type.equals("seek_end")) {

			// When a manual seek ends, cached name and text are restored only if non-empty. This
			// undoes the blanking done in applyFrequency during the seek.
			seeking = false;
			RdsStationCache.RdsEntry entry = rdsCache
					.getByFrequency(frequency);

			if (entry.radioText != null && !entry.radioText.isEmpty()) {
				updateRadioText(entry.radioText);
			}

			if (entry.name != null && !entry.name.isEmpty()) {
				updateStationName(entry.name);
			}

			for (RadioStateListener l: listeners) {
				l.onSeekEnded();
			}

		} else if (type.equals("seek_end_auto")) {

			// The station is cleared but the bouquet is kept, so listeners receive the stations
			// gathered during the run. The bouquet is null if no "seek_start_auto" came first.
			seek.clear();
			autoSeeking = false;
			RdsStationCache.RdsEntry entry = rdsCache
					.getByFrequency(frequency);

			if (entry.radioText != null && !entry.radioText.isEmpty()) {
				updateRadioText(entry.radioText);
			}

			if (entry.name != null && !entry.name.isEmpty()) {
				updateStationName(entry.name);
			}

			for(RadioStateListener l: listeners) {
				l.onBouquetChanged(seek.bouquet);
			}
		}

	}

	/**
	 * New text is published only if it repeats the last received text, is empty, or follows an
	 * empty one. Example: shown "A", receive "B": nothing changes on screen, but lastRadioText
	 * becomes "B". Receive "B" again and it is shown.
	 */
	private void updateRadioText(String value) {

		if (value.equals(lastRadioText) || value.isEmpty()
				|| lastRadioText.isEmpty()) {

			radioText = value;
			for (RadioStateListener l: listeners) {
				l.onRadioTextChanged(radioText);
			}
		}

		lastRadioText = value;
	}

	private boolean taRequested = false;

	private AudioManager.OnAudioFocusChangeListener focusListener = new ServiceAudioFocusListener(
			this);

	/**
	 * Power on broadcasts "radio-on", then gains the FM channel, enters it, unmutes and starts the
	 * media session. Power off runs the reverse steps, clears hasFocus and releases the session.
	 */
	final void setRadioPower(boolean enabled) {

		Log.d("BRadioService", "Set Radio On: " + (Boolean.toString(enabled)));

		if (enabled) {

			Intent i = new Intent("com.microntek.canbusdisplay");
			i.putExtra("type", "radio-on");
			sendBroadcast(i);

			sendCommand("av_focus_gain=fm");
			sendCommand("av_channel_enter=fm");
			sendCommand("ctl_radio_mute=false");
			startMediaSession();
		} else {

			Intent i = new Intent("com.microntek.canbusdisplay");
			i.putExtra("type", "radio-off");
			sendBroadcast(i);

			sendCommand("av_focus_loss=fm");
			sendCommand("av_channel_exit=fm");
			sendCommand("ctl_radio_mute=true");

			hasFocus = false;

			stopMediaSession();

		}

	}

	/**
	 * Sends the tune command and also applies the frequency locally, so listeners and the
	 * band-dependent getters switch at once instead of waiting for the report.
	 */
	public void tuneToFmStart() {

		if (!isFm()) {
			setFrequency(bands[0][0]);
			applyFrequency(bands[0][0]);
		}

	}

	/**
	 * Only a TA without permanent focus is dismissed. This turns audio off and TA off, then sets
	 * trafficWait. setTa had just cleared trafficWait and cancelled the timeout, so
	 * msgTrafficTimeout is queued again afterwards, taTimeoutMs later.
	 */
	public void suspendTrafficWait() {

		if (ta && !permanentFocus) {
			setAudioActive(false);
			setTa(false);
			trafficWait = true;
			timerHandler.sendEmptyMessageDelayed(msgTrafficTimeout,
					taTimeoutMs);
		}

	}

	/**
	 * Activates audio when the current channel is not FM, and deactivates it when it is.
	 */
	public void toggleAudioFocus() {
		setAudioActive(!isFmChannel());
	}

	public void setMuted(boolean muted) {
		sendCommand("ctl_radio_mute=" + muted);
	}

	public void tuneDown() {
		sendCommand("ctl_radio_tune=down");
	}

	public void tuneUp() {
		sendCommand("ctl_radio_tune=up");
	}

	public void clearLog() {
		log = "";
	}

	/**
	 * Sends the frequency divided by 1000, for example 101800000 as 101800. Nothing is sent when
	 * it equals the current frequency.
	 */
	public void setFrequency(int freq) {
		if (freq != frequency) {
			sendCommand("ctl_radio_frequency=" + freq / 1000);
		}
	}

	private ArrayList<RadioStateListener> listeners = new ArrayList<RadioStateListener>();

	/**
	 * Unlike AutoScan.addListener, null is not filtered here.
	 */
	public void addListener(RadioStateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setAfEnabled(boolean enabled) {
		sendCommand("ctl_radio_af="
				+ (enabled ? Integer.toString(1) : Integer.toString(0)));
	}

	/**
	 * Steps down within the current band and wraps to its end. Example with start 87500000, end
	 * 108000000 and step 100000: from 87500000 the result 87400000 is below start, so it becomes
	 * 108000000.
	 */
	public void stepDown() {
		int f = frequency;
		int band = isAm() ? 1 : 0;
		f = f - bands[band][2];

		if (f < bands[band][0]) {
			f = bands[band][1];
		}

		setFrequency(f);
	}

	public void setAudioActive(boolean value) {
		requestFocus(value, false);
	}

	/**
	 * Loops so that every copy is removed, even if the list somehow holds duplicates.
	 */
	public void removeListener(RadioStateListener listener) {
		while (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void setLocalMode(boolean enabled) {
		sendCommand("ctl_radio_loc="
				+ (enabled ? Integer.toString(1) : Integer.toString(0)));
	}

	public AutoScan getAutoScan() {
		return autoScan;
	}

	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	public String getRdsCacheDump() {
		return rdsCache.toString();

	}

	/**
	 * The setting changes isStereoActive even when the tuner's flag stays the same, so listeners
	 * are notified every time.
	 */
	public void setStereoEnabled(boolean value) {
		stereoEnabled = value;
		sendCommand("ctl_radio_st="
				+ (stereoEnabled ? Integer.toString(1) : Integer.toString(0)));
		notifyStereoChanged();
	}

	public int getFrequency() {
		return frequency;
	}

	/**
	 * Any call ends a traffic wait and cancels its timeout before the new TA setting is sent.
	 */
	public void setTa(boolean enabled) {

		trafficWait = false;
		timerHandler.removeMessages(msgTrafficTimeout);
		String command = enabled ? "ctl_radio_ta="
				+ Integer.toString(1) : "ctl_radio_ta="
				+ Integer.toString(0);
		taRequested = enabled;
		sendCommand(command);
	}

	/**
	 * The same FM-or-AM choice as isFm decides which band row each getter reads.
	 */
	public int getStep() {
		return isFm() ? bands[0][2] : bands[1][2];
	}

	public int getMaxFrequency() {
		return isFm() ? bands[0][1] : bands[1][1];
	}

	public int getMinFrequency() {
		return isFm() ? bands[0][0] : bands[1][0];
	}

	public int getPi() {
		return pi;
	}

	public String getPsName() {
		return psName;
	}

	public int getPty() {
		return pty;
	}

	public String getLog() {
		return log;
	}

	/**
	 * Created on first use and kept in a static field, so later instances reuse it.
	 */
	public SettingsPrefs getSettings() {

		if (settingsPrefs == null) {
			settingsPrefs = new SettingsPrefs(this.getBaseContext());
		}

		return settingsPrefs;
	}

	public boolean isTaActive() {
		return this.ta;
	}

	/**
	 * These work with allowUpdate, which lets one key event through per updateIntervalMs.
	 */
	long lastUpdateTime = 0;
	long updateIntervalMs = 200;
	private final int trafficCheckDelayMs = 2000;
	/**
	 * Three message codes on timerHandler. Each has its own delay: 2000 ms, 120000 ms and 1000 ms.
	 */
	final int msgTrafficCheck = 1;
	private final int taTimeoutMs = 120000;
	final int msgTrafficTimeout = 2;
	final int msgFocus = 3;
	final int focusDelayMs = 1000;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * The radio is attached once, the radio is powered off through setAudioActive(false), and the
	 * region-specific bands are loaded. The receiver is registered once.
	 */
	@Override
	public void onCreate() {

		super.onCreate();

		if (radioData == null) {
			radioData = RadioDataSource.getInstance(this);
			radioData.setHandler(messageHandler, "Radio,KeyDown");
		}

		Log.d("BRadioService", "onCreate");
		hasFocus = true;
		setAudioActive(false);
		applyRegion();

		if (!receiverRegistered) {

			receiverRegistered = true;

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.microntek.finish");
			intentFilter.addAction("com.microntek.bootcheck");
			registerReceiver(receiver, intentFilter);

		}

	}

	/**
	 * Stops the data source, unregisters the receiver and powers the radio off through
	 * setAudioActive(false).
	 */
	@Override
	public void onDestroy() {

		if (radioData != null) {
			radioData.stop();
		}

		Log.d("BRadioService", "onDestroy");

		unregisterReceiver(receiver);
		setAudioActive(false);

		if (radioData != null) {
			radioData.stop();
		}

		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("BRadioService", "OnStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	public boolean isTp() {
		return tp;
	}

	/**
	 * Steps up within the current band and wraps to its start. Example with start 522000, end
	 * 1620000 and step 9000: from 1620000 the result 1629000 is above end, so it becomes 522000.
	 */
	public void stepUp() {
		int f = frequency;
		int band = isAm() ? 1 : 0;
		f = f + bands[band][2];

		if (f > bands[band][1]) {
			f = bands[band][0];
		}

		setFrequency(f);
	}

	public boolean isAm() {
		return !isFm();
	}

	/**
	 * Any frequency below the FM band start counts as AM. Example: 522000 is below 87500000, so
	 * isAm() is true.
	 */
	public boolean isFm() {
		return frequency >= bands[0][0];
	}

	public boolean isFmSource() {
		return (getProperty("av_channel=").equals("fm"));
	}

	public boolean isStereoActive() {
		return stereo && stereoEnabled;
	}

	public boolean isStereoEnabled() {
		return stereoEnabled;

	}

	public boolean isLogEnabled() {
		return logEnabled;
	}

	public void seekUp() {
		sendCommand("ctl_radio_seek=up");
	}

	public void seekDown() {
		sendCommand("ctl_radio_seek=down");
	}

	/**
	 * The AM counterpart of tuneToFmStart: it sends the command and applies the frequency locally.
	 */
	public void tuneToAmStart() {
		if (!isAm()) {
			setFrequency(bands[1][0]);
			applyFrequency(bands[1][0]);
		}
	}

	/**
	 * This runs before onCreate, so it uses only the static BouquetManager and no Context.
	 */
	public RadioService() {
		getBouquetManager().setService(this);
		getBouquetManager().addListener(managerListener);
	}

	/**
	 * Static, so the settings object outlives any one service instance.
	 */
	static SettingsPrefs settingsPrefs;
	private Handler messageHandler = new RadioServiceMessageHandler(this);

	/**
	 * Created lazily by getBouquetManager and shared by all instances.
	 */
	static BouquetManager bouquetManager = null;
	/**
	 * Each row holds start, end and step, with row 0 for FM and row 1 for AM. applyRegion
	 * overwrites these values in onCreate.
	 */
	private int[][] bands = { { 87500000, 108000000, 50000 },
			{ 522000, 1620000, 9000 } };

	private boolean stereoEnabled = true;

	boolean hasFocus = false;

	/**
	 * The binder returned to clients from onBind.
	 */
	RadioServiceBinder binder = new RadioServiceBinder(this);
	private String rdsStationName = "";

	AutoScan autoScan = new AutoScan();

	/**
	 * Grows with every logged report until clearLog empties it.
	 */
	private String log = "";
	private boolean logEnabled = false;

}
