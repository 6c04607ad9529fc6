/*
 * Keeps a named, ordered list of stations and tells registered observers about additions,
 * removals, moves and renames. Observers are held by weak references, so one that is no longer
 * reachable elsewhere is dropped the next time the list is walked. Added stations are cloned, so
 * later changes to the caller's object do not reach the stored copy. Java serialization keeps the
 * stations and the name; readObject re-creates the observer list.
 */
package com.bellevio.bradio;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioStationBouquet implements Serializable {

	private transient ArrayList<WeakReference<StationObserver>> _listeners = new ArrayList<WeakReference<StationObserver>>();
	ArrayList<RadioStation> _stations = new ArrayList<RadioStation>();
	private String _name = "";

	/**
	 * Name and Stations are required; if either is missing or has the wrong type, the method
	 * returns null.
	 */
	public static RadioStationBouquet fromJson(JSONObject object) {
		RadioStationBouquet bouquet = new RadioStationBouquet();
		try {
			bouquet._name = object.getString("Name");
			JSONArray stations = object.getJSONArray("Stations");
			for (int i = 0; i < stations.length(); i++) {
				JSONObject station = stations.getJSONObject(i);
				bouquet._stations.add(RadioStation.fromJson(station));
			}
			return bouquet;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Cleared references are removed in place, and i is decremented so the entry shifted into slot
	 * i is not skipped.
	 */
	private void notifyNameChanged() {
		for (int i = 0; i < _listeners.size(); i++) {
			StationObserver l = _listeners.get(i).get();
			if (l != null) {
				l.onNameChanged(_name);
			} else if (l == null) {
				_listeners.remove(i);
				i--;
			}
		}
	}

	/**
	 * added selects the callback: true calls onStationAdded and false calls onStationRemoved.
	 */
	private void notifyObservers(int position, RadioStation station, boolean added) {
		for (int i = 0; i < _listeners.size(); i++) {
			StationObserver l = _listeners.get(i).get();
			if (l != null) {
				if (added) {
					l.onStationAdded(position, station);
				} else {
					l.onStationRemoved(position, station);
				}
			} else if (l == null) {
				_listeners.remove(i);
				i--;
			}
		}
	}

	/**
	 * Field initializers do not run on deserialization, so the transient observer list is rebuilt
	 * here.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		_listeners = new ArrayList<WeakReference<StationObserver>>();
	}

	/**
	 * Clamps out-of-range indexes, so -3 becomes 0 and 10 becomes 4 on a 4-station list. Observers
	 * receive the stored clone, not the argument.
	 */
	public void add(int index, RadioStation station) {
		if (index < 0) {
			index = 0;
		}
		if (index > _stations.size()) {
			index = _stations.size();
		}
		RadioStation newStation = station.clone();
		_stations.add(index, newStation);
		notifyObservers(index, newStation, true);
	}

	public void add(RadioStation station) {
		add(_stations.size(), station);
	}

	/**
	 * Compares live observers by identity to avoid registering one twice, and prunes cleared
	 * references along the way.
	 */
	public void addObserver(StationObserver l) {
		for (int i = 0; i < _listeners.size(); i++) {
			StationObserver current = _listeners.get(i).get();
			if (current != null && current == l) {
				return;
			}
			if (current == null) {
				_listeners.remove(i);
				i--;
			}
		}
		_listeners.add(new WeakReference<StationObserver>(l));
	}

	public int getCount() {
		return _stations.size();
	}

	/**
	 * Compares by identity, so it finds only the clone stored by add, not the object that was
	 * passed to add.
	 */
	public int getIndexOf(RadioStation item) {
		for (int i = 0; i < _stations.size(); i++) {
			if (_stations.get(i) == item) {
				return i;
			}
		}
		return -1;
	}

	public String getName() {
		// A blank or null name reads back as "Unnamed", while toJson writes the stored value.
		if (_name == null || _name.trim().isEmpty()) {
			return "Unnamed";
		} else {
			return _name;
		}
	}

	public RadioStation getStation(int index) {
		if (index >= 0 && index < _stations.size()) {
			return _stations.get(index);
		}
		return null;
	}

	/**
	 * Swaps the station with the next one; the last station and unknown stations stay where they
	 * are.
	 */
	public void moveDown(RadioStation station) {
		int position = getIndexOf(station);
		if (position < 0 || position >= (_stations.size() - 1)) {
			return;
		}
		RadioStation tmp = getStation(position + 1);
		_stations.set(position + 1, station);
		_stations.set(position, tmp);
		notifyObservers(position + 1, station, true);
	}

	/**
	 * Swaps the station with the previous one; the first station and unknown stations stay where
	 * they are.
	 */
	public void moveUp(RadioStation station) {
		int position = getIndexOf(station);
		if (position <= 0) {
			return;
		}
		RadioStation tmp = getStation(position - 1);
		_stations.set(position - 1, station);
		_stations.set(position, tmp);
		notifyObservers(position - 1, station, true);
	}

	public void remove(int position) {
		if (position >= 0 && position < _stations.size()) {
			RadioStation removedStation = _stations.get(position);
			_stations.remove(position);
			notifyObservers(position, removedStation, false);
		}
	}

	/**
	 * Removes every entry that refers to l and every cleared reference.
	 */
	public void removeObserver(StationObserver l) {
		for (int i = 0; i < _listeners.size(); i++) {
			StationObserver current = _listeners.get(i).get();
			if (current == null || current == l) {
				_listeners.remove(i);
				i--;
			}
		}
	}

	/**
	 * Null becomes empty, and observers hear only real changes.
	 */
	public void setName(String name) {
		if (name == null) {
			name = "";
		}
		if (!name.equals(_name)) {
			_name = name;
			notifyNameChanged();
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("Name", _name);
		JSONArray stations = new JSONArray();
		for (RadioStation station : _stations) {
			stations.put(station.toJson());
		}
		obj.put("Stations", stations);
		return obj;
	}

	public String toXml() {
		String xml = "<Bouquet name=\"" + TextUtils.htmlEncode(_name) + "\">";
		for (int i = 0; i < _stations.size(); i++) {
			xml += _stations.get(i).toXml();
		}
		xml += "</Bouquet>";
		return xml;
	}

	public interface StationObserver {

		public void onNameChanged(String name);

		public void onStationAdded(int position, RadioStation station);

		public void onStationRemoved(int position, RadioStation station);
	}
}
