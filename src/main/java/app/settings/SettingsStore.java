/*
 * Holds the app's settings by unique key, saves and restores them as one JSON object with a
 * "Settings" array, and lets callers set values by key. One shared SettingsChangeRelay is attached
 * to every stored setting, so any change made on a stored setting, by a view, setSettingValue or
 * loading, reaches the store's listeners as a key and value pair.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {

    private ArrayList<Setting> settings = new ArrayList<>();
    private ArrayList<SettingsValueListener> listeners = new ArrayList<>();
    /**
     * One relay instance shared by all settings, so it can be detached from a replaced setting
     * with removeListener.
     */
    private Setting.SettingListener relay = new SettingsChangeRelay(this);

    //------------------------------------------------

    public interface  SettingsValueListener {
        void onValueChanged(String key, Object value);
    }

    //------------------------------------------------

    private void notifyListeners(Setting setting) {
        Iterator<SettingsValueListener> i = listeners.iterator();
        while (i.hasNext()) {
            SettingsValueListener l = i.next();
            // Listeners receive getValue(), which for list settings is a fresh copy of the items.
            l.onValueChanged(setting.getKey(), setting.getValue());
        }
    }

    //------------------------------------------------

    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray list = new JSONArray();
        Iterator<Setting> i = settings.iterator();
        while (i.hasNext()) {
            Setting setting = i.next();
            JSONObject item = new JSONObject();
            // Each entry carries the key under "Name", followed by whatever fields the setting
            // writes, such as "Value" or "values".
            item.put("Name", setting.getKey());
            setting.toJson(item);
            list.put(item);
        }
        result.put("Settings", list);
        return result;
    }

    //----------------------------------------------

    public void addSetting(Setting setting) {
        // Null settings and those with a null or empty key are ignored.
        if (setting != null && setting.getKey() != null && !setting.getKey().isEmpty()) {
            // Make sure we don't add settings with the same key more than once
            for (int i = 0; i < settings.size(); i++) {
                if (settings.get(i).getKey().equals(setting.getKey())) {
                    settings.get(i).removeListener(relay);
                    settings.remove(i);
                    // Steps back after a removal so the element shifted into this index is checked
                    // too.
                    i--;
                }
            }
            // The new setting goes at the end, so a replaced key moves to the end of the saved
            // order.
            settings.add(setting);
            setting.addListener(relay);
        }
    }

    //----------------------------------------------

    public void addListener(SettingsValueListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }


    //----------------------------------------------

    public void loadFromJson(JSONObject json) throws JSONException {
        JSONArray list = json.getJSONArray("Settings");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // Entries without "Name", and names with no matching setting, are skipped;
                // settings absent from the JSON keep their values.
                if (item != null && item.has("Name")) {
                    String name = item.getString("Name");
                    Iterator<Setting> si = settings.iterator();
                    while (si.hasNext()) {
                        Setting s = si.next();
                        if (s.getKey().equals(name)) {
                            s.loadFromJson(item);
                            break;
                        }
                    }
                }
            }
        }
    }

    //----------------------------------------------

    public boolean setSettingValue(String key, Object value) {
        Iterator<Setting> i = settings.iterator();
        while (i.hasNext()) {
            Setting s = i.next();
            // The first setting with the key decides; the result is false for an unknown key or a
            // value the setting rejects, and true also when the value was unchanged.
            if (s.getKey().equals(key))
                return s.updateValue(value);
        }
        return false;
    }

    //----------------------------------------------

    protected void dispatchChange(Setting setting) {
        notifyListeners(setting);
    }

    //----------------------------------------------

    public void removeListener(SettingsValueListener listener) {
        while (listeners.contains(listener)) {
            listeners.remove(listener);
        }

    }

    //----------------------------------------------

}
