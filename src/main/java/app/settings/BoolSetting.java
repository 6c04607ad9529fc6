/*
 * Holds a true/false setting value, checked by its exact Boolean type, read from and written to a
 * JSON object under the "Value" field, with isChecked giving a plain boolean for views.
 */
package app.settings;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolSetting extends Setting {

    public BoolSetting(String key) {
        super(key);
    }

    //--------------------------------------------------

    public void setBoolValue(boolean value) {
        super.updateValue(value);
    }

    //--------------------------------------------------

    @Override
    protected boolean isValidValue(Object value) {
        // Only an exact Boolean passes; Setting.updateValue then drops any other value and returns
        // false.
        if (value.getClass().equals(Boolean.class))
            return true;
        return false;
    }

    //--------------------------------------------------

    @Override
    protected Object parseValue(JSONObject json) throws JSONException {
        // The value is stored here; Setting.loadFromJson then passes the returned value to
        // updateValue again, which finds it equal and does nothing.
        setBoolValue(json.getBoolean("Value"));
        return getValue();
    }

    //--------------------------------------------------

    @Override
    public void toJson(JSONObject output) throws JSONException {
        output.put("Value", getValue());
    }

    //--------------------------------------------------

    public boolean isChecked() {
        // An unset value reads as false.
        Boolean b = (Boolean) getValue();
        if (b != null) {
            return b;
        }
        else {
            return false;
        }
    }

    //--------------------------------------------------

}
