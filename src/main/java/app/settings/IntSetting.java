/*
 * Holds an integer setting, accepting only exact Integer values, reading and writing it as the
 * "Value" field of a JSON object, and reporting 0 while unset.
 */
package app.settings;

import org.json.JSONException;
import org.json.JSONObject;

public class IntSetting extends Setting {

    public IntSetting(String key) {
        super(key);
    }

    public IntSetting(String key, int minValue, int maxValue, int step) {
        super(key);
    }

    //--------------------------------------------------

    public boolean setIntValue(int value) {
        // Returns false for a rejected value and true both when the value changes and when it was
        // already equal; listeners hear only real changes.
        return super.updateValue(value);
    }

    //--------------------------------------------------

    @Override
    protected boolean isValidValue(Object value) {
        // An exact class check, so a Long or Short of the same number is rejected.
        if (value.getClass().equals(Integer.class))
            return true;
        return false;
    }

    //--------------------------------------------------

    @Override
    protected Object parseValue(JSONObject json) throws JSONException {
        setIntValue(json.getInt("Value"));
        return getValue();
    }

    //--------------------------------------------------

    @Override
    public void toJson(JSONObject output) throws JSONException {
        output.put("Value", getValue());
    }

    //--------------------------------------------------

    public int getIntValue() {
        Integer i = (Integer) getValue();
        if (i != null) {
            return i;
        }
        else {
            return 0;
        }
    }

    //--------------------------------------------------------
}
