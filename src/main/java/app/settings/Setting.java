/*
 * Base for a named setting that holds one value and tells registered listeners when that value
 * changes. Subclasses decide which values are valid and how the value maps to JSON; loadFromJson
 * parses with the subclass and then stores the result through updateValue, where the value is
 * replaced and listeners are notified.
 */
package app.settings;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Setting {

    private String key = "";
    private String displayName = "";
    private String summary = "";
    private Object value = null;
    /**
     * Listeners are kept in registration order without duplicates and called synchronously on each
     * change.
     */
    private ArrayList<SettingListener> listeners = new ArrayList<>();

    //--------------------------------------------------

    public Setting(String key) {
        this.key = key;
    }

    //--------------------------------------------------

    public Object getValue() {
        return value;
    }

    //--------------------------------------------------

    public String getDisplayName() {
        return displayName;
    }

    //--------------------------------------------------

    public void addListener(SettingListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    //--------------------------------------------------

    public String getKey() {
        return key;
    }

    //--------------------------------------------------

    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName;
    }

    //--------------------------------------------------

    protected abstract boolean isValidValue(Object value);

    //--------------------------------------------------

    protected abstract Object parseValue(JSONObject json) throws JSONException;

    //--------------------------------------------------

    public void loadFromJson(JSONObject json) throws JSONException {
        updateValue(parseValue(json));
    }

    //--------------------------------------------------

    public void removeListener(SettingListener listener) {
        while (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    //--------------------------------------------------

    protected final void notifyListeners() {
        for (SettingListener l : listeners) {
            l.onSettingChanged(this);
        }
    }

    //--------------------------------------------------

    public boolean updateValue(Object newValue) {
        if (isValidValue(newValue)) {
            // Returns early when nothing changes: both null, or an old value equal to the new one.
            // E.g. old 3, new 3 keeps 3 silently; old null, new 3 stores and notifies.
            if ((value != null || newValue == null) && (value == null || value.equals(newValue)))
                return true;
            value = newValue;
            notifyListeners();
            return true;
        }
        // An invalid value leaves the old one in place.
        return false;
    }

    //--------------------------------------------------

    public abstract void toJson(JSONObject output) throws JSONException;

    //--------------------------------------------------

    public interface SettingListener {
        void onSettingChanged(Setting setting);
    }

}
