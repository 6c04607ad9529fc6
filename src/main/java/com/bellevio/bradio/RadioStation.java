/*
 * Holds one station's frequencies, names and logo, and renders the logo as a square bitmap.
 * Setters that change what a view shows call notifyChanged, which hands the station to each
 * registered StationListener. Transient fields are dropped by Java serialization: listeners and
 * title are re-created on access, and the image is resolved again on demand. toJson and fromJson
 * carry the persisted fields plus PI and the current frequency. getImage records where it found
 * the logo, and fix later reads that record.
 */
package com.bellevio.bradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bellevio.gmradio.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioStation implements Serializable {

	/**
	 * Base frequency in Hz; getDisplayName treats values of 87000000 and up as FM and shows them
	 * in MHz.
	 */
	int _radioFrequency = 87500000;
	/**
	 * addFrequency keeps this list sorted ascending and without duplicates; matches checks it as
	 * well as the base frequency.
	 */
	ArrayList<Integer> _alternativeFrequencies = new ArrayList<Integer>();
	Boolean _alternativeFrequencieEnabled = false;
	private String _name = "";
	private String _userDefinedName = "";
	private String _userDefinedImage = "";
	private transient Drawable _drawable = null;
	private transient Bitmap _bitmap = null;
	private transient ArrayList<StationListener> _listeners = new ArrayList<StationListener>();
	private transient String _currentTitle = "";
	private transient String _imagePath = "";
	private transient int _pi = 0;
	/**
	 * Zero means unset, and getFrequency then falls back to the base frequency.
	 */
	private int _currentFrequency = 0;
	private final String xmlElementName = "RadioStation";

	/**
	 * Name, Frequency, Icon, UserName and Alternatives are required, while Pi and CurrentFrequency
	 * are optional. Any missing key or type error returns null rather than a partial station.
	 */
	public static RadioStation fromJson(JSONObject object) {
		RadioStation station = new RadioStation();
		try {
			station._name = object.getString("Name");
			station._radioFrequency = object.getInt("Frequency");
			station._userDefinedImage = object.getString("Icon");
			station._userDefinedName = object.getString("UserName");
			JSONArray alternatives = object.getJSONArray("Alternatives");
			for (int i = 0; i < alternatives.length(); i++) {
				JSONObject alternative = alternatives.getJSONObject(i);
				station._alternativeFrequencies.add(alternative.getInt("Frequency"));
			}
			if (object.has("Pi")) {
				station._pi = object.getInt("Pi");
			}
			if (object.has("CurrentFrequency")) {
				station._currentFrequency = object.getInt("CurrentFrequency");
			}
			return station;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Field initializers do not run on Java deserialization, so this transient list is null
	 * afterwards and is created on first access.
	 */
	private ArrayList<StationListener> getListeners() {
		if (_listeners == null) {
			_listeners = new ArrayList<StationListener>();
		}
		return _listeners;
	}

	private void notifyChanged() {
		for (StationListener listener : getListeners()) {
			listener.onStationUpdated(RadioStation.this);
		}
	}

	/**
	 * Inserts before the first larger entry to keep ascending order. For example, adding 90000000
	 * to [88000000, 95000000] puts it at index 1. A value already present is ignored.
	 */
	public void addFrequency(int frequency) {
		if (_alternativeFrequencies.contains(frequency)) {
			return;
		}
		// keep the list sorted ascending
		for (int i = 0; i < _alternativeFrequencies.size(); i++) {
			if (_alternativeFrequencies.get(i) > frequency) {
				_alternativeFrequencies.add(i, frequency);
				return;
			}
		}
		_alternativeFrequencies.add(frequency);
	}

	public void addRadioStationListener(StationListener l) {
		if (!getListeners().contains(l)) {
			getListeners().add(l);
		}
	}

	public ArrayList<Integer> alternativeFrequencies() {
		return _alternativeFrequencies;
	}

	public void clearAlternatives() {
		_alternativeFrequencies.clear();
		_alternativeFrequencies.add(_radioFrequency);
		notifyChanged();
	}

	/**
	 * Copies the persisted fields into a fresh station with its own alternatives list. The current
	 * frequency, title and cached images are not carried over, and the copy starts with no
	 * listeners.
	 */
	@Override
	public RadioStation clone() {
		RadioStation copy = new RadioStation();
		copy._radioFrequency = this._radioFrequency;
		copy._alternativeFrequencies.addAll(_alternativeFrequencies);
		copy._alternativeFrequencieEnabled = this._alternativeFrequencieEnabled;
		copy._name = this._name;
		copy._userDefinedName = this._userDefinedName;
		copy._userDefinedImage = this._userDefinedImage;
		copy._pi = this._pi;
		return copy;
	}

	/**
	 * Turns the logo path last resolved by getImage and the current display name into user-defined
	 * values. getDisplayName is never empty, so isFixed is true afterwards.
	 */
	void fix() {
		setUserDefinedImage(_imagePath);
		setUserDefinedName(getDisplayName());
	}

	public List<Integer> getAlternativeFrequencies() {
		return alternativeFrequencies();
	}

	public Boolean getAlternativeFrequenciesEnabled() {
		return _alternativeFrequencieEnabled;
	}

	/**
	 * Cached after the first call. A 200x100 logo gives yOffset 50 and a 200x200 bitmap, with the
	 * logo drawn into (0,50,200,150). A logo with no intrinsic size gives a 1x1 bitmap. The
	 * drawable's bounds are restored afterwards because getImage hands the same instance to other
	 * callers.
	 */
	public Bitmap getBitmap() {
		if (_bitmap != null) {
			return _bitmap;
		} else {
			// pad the image to a square, centered on a black background
			int width = getImage().getIntrinsicWidth();
			int height = getImage().getIntrinsicHeight();
			int xOffset = 0;
			int yOffset = 0;
			if (width > height) {
				yOffset = (width - getImage().getIntrinsicHeight()) / 2;
				height = width;
			} else if (height > width) {
				xOffset = (height - getImage().getIntrinsicWidth()) / 2;
				width = height;
			}
			if (getImage().getIntrinsicWidth() > 0 && getImage().getIntrinsicHeight() > 0) {
				_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				_bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(_bitmap);
			Paint bgPaint = new Paint();
			bgPaint.setColor(Color.BLACK);
			bgPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), bgPaint);
			Rect bounds = getImage().copyBounds();
			getImage().setBounds(xOffset, yOffset, width - xOffset, height - yOffset);
			getImage().draw(canvas);
			getImage().setBounds(bounds);
			return _bitmap;
		}
	}

	public int getCurrentFrequency() {
		return _currentFrequency;
	}

	public String getCurrentTitle() {
		if (_currentTitle == null) {
			_currentTitle = "";
		}
		return _currentTitle;
	}

	/**
	 * Uses the user name, then the broadcast name, then the frequency. For example, 101100000
	 * gives "101.1", while 1500000 is below the FM threshold and gives "1500.0".
	 */
	public String getDisplayName() {
		if (getUserDefinedName() != null && !getUserDefinedName().isEmpty()) {
			return getUserDefinedName();
		}
		if (getName() != null && !getName().isEmpty()) {
			return getName();
		}
		// FM frequencies in MHz, lower bands in kHz
		return (Double.toString(_radioFrequency >= 87000000 ? (((double) _radioFrequency) / 1000000.0) : (((double) _radioFrequency) / 1000.0)));
	}

	public int getFrequency() {
		if (_currentFrequency != 0) {
			return _currentFrequency;
		}
		return _radioFrequency;
	}

	/**
	 * Tries the cached drawable first, then the user-defined image file, then a logo file named
	 * from the lowercased station name with spaces removed ("Radio One" becomes radioone.png),
	 * then the bundled default. A load that fails falls through to the next source. _imagePath
	 * holds the logo file path, or is cleared when the default is used.
	 */
	public Drawable getImage() {
		if (_drawable != null) {
			return _drawable;
		}
		if (_userDefinedImage != null && !_userDefinedImage.isEmpty()) {
			try {
				_drawable = Drawable.createFromPath(_userDefinedImage);
			} catch (Exception ex) {
			}
		}
		String logoFileName = (_name != null) ? (_name.toLowerCase().trim().replace(" ", "") + ".png") : "";
		if (_drawable == null && _name != null && !_name.isEmpty()) {
			try {
				if ((new File("/sdcard/bradio/logos/" + logoFileName)).exists()) {
					_drawable = Drawable.createFromPath("/sdcard/bradio/logos/" + logoFileName);
					_imagePath = "/sdcard/bradio/logos/" + logoFileName;
				}
			} catch (Exception ex) {
			}
		}
		if (_drawable == null) {
			// Dereferences MainActivity.instance, so it must be set before any station falls back
			// to the default image.
			_drawable = MainActivity.instance.getDrawable(R.drawable.station_default);
			_imagePath = "";
		}
		return _drawable;
	}

	public String getName() {
		if (_name == null) {
			_name = "";
		}
		return _name;
	}

	public int getPi() {
		return _pi;
	}

	public String getUserDefinedImage() {
		return _userDefinedImage;
	}

	public String getUserDefinedName() {
		if (_userDefinedName == null) {
			_userDefinedName = "";
		}
		return _userDefinedName;
	}

	boolean isFixed() {
		if ((_userDefinedImage != null && !_userDefinedImage.isEmpty()) || (_userDefinedName != null && !_userDefinedName.isEmpty())) {
			return true;
		}
		return false;
	}

	public boolean matches(int frequency) {
		return (_radioFrequency == frequency || _alternativeFrequencies.contains(frequency));
	}

	public void removeRadioStationListener(StationListener l) {
		while (getListeners().contains(l)) {
			getListeners().remove(l);
		}
	}

	public void resetCurrentFrequency() {
		setCurrentFrequency(0);
	}

	public void resetImage() {
		_drawable = null;
		_bitmap = null;
		notifyChanged();
	}

	public void setAlternativeFrequenciesEnabled(Boolean enabled) {
		_alternativeFrequencieEnabled = enabled;
	}

	/**
	 * A nonzero frequency is also added to the sorted alternatives. Zero clears it, so
	 * getFrequency falls back to the base frequency. Listeners are notified in both cases.
	 */
	public void setCurrentFrequency(int frequency) {
		_currentFrequency = frequency;
		if (_currentFrequency != 0) {
			addFrequency(frequency);
		}
		notifyChanged();
	}

	/**
	 * Notifies only on an actual change; getCurrentTitle turns a null stored title into an empty
	 * one first.
	 */
	public void setCurrentTitle(String currentTitle) {
		if (!getCurrentTitle().equals(currentTitle)) {
			_currentTitle = currentTitle;
			notifyChanged();
		}
	}

	/**
	 * Also resets the current frequency and the cached drawable, and adds the new base frequency
	 * to the alternatives.
	 */
	void setFrequency(int frequency) {
		_drawable = null;
		_radioFrequency = frequency;
		_currentFrequency = 0;
		addFrequency(frequency);
		notifyChanged();
	}

	/**
	 * Trims the input, and null becomes empty. A changed name drops the drawable, because the logo
	 * file lookup depends on the name.
	 */
	public void setName(String name) {
		if (name == null) {
			name = "";
		}
		name = name.trim();
		if (!name.equals(_name)) {
			_drawable = null;
			_name = name;
			notifyChanged();
		}
	}

	public void setPi(int pi) {
		if (pi != _pi) {
			_pi = pi;
			notifyChanged();
		}
	}

	/**
	 * Clears both image caches so the next getImage and getBitmap rebuild from the new path.
	 */
	public void setUserDefinedImage(String userDefinedImage) {
		_userDefinedImage = userDefinedImage;
		_drawable = null;
		_bitmap = null;
		notifyChanged();
	}

	public void setUserDefinedName(String userDefinedName) {
		_userDefinedName = userDefinedName;
		notifyChanged();
	}

	/**
	 * Writes the keys fromJson reads, with each alternative as an object holding a Frequency
	 * field.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("Name", _name);
		obj.put("UserName", _userDefinedName);
		obj.put("Frequency", _radioFrequency);
		obj.put("Icon", _userDefinedImage);
		obj.put("Pi", _pi);
		obj.put("CurrentFrequency", _currentFrequency);
		JSONArray alternatives = new JSONArray();
		for (int i = 0; i < _alternativeFrequencies.size(); i++) {
			JSONObject alternative = new JSONObject();
			alternative.put("Frequency", _alternativeFrequencies.get(i).intValue());
			alternatives.put(alternative);
		}
		obj.put("Alternatives", alternatives);
		return obj;
	}

	public String toXml() {
		String xml = "<" + xmlElementName + " name=\"" + TextUtils.htmlEncode(_name) + "\" userName=\"" + TextUtils.htmlEncode(_userDefinedName) + "\" image=\"" + TextUtils.htmlEncode(_userDefinedImage) + "\" frquency=\"" + _radioFrequency + "\">";
		for (int i = 0; i < _alternativeFrequencies.size(); i++) {
			xml += "<Alternative frequency=\"" + String.valueOf(_alternativeFrequencies.get(i)) + "\"/>";
		}
		xml += "</" + xmlElementName + ">";
		return xml;
	}
}
