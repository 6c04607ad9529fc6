/*
 * Base for settings whose value is an ordered list of items rather than a single value. setItem,
 * addItem, moveUp and moveDown notify the setting's listeners when they change the list; getValue
 * and getItems hand out a copy. Subclasses convert single items to and from JSON and supply
 * default items, which parseValue adds after reading the stored "values" array.
 */
package app.settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListSetting<T> extends Setting {

    private ArrayList<T> items = new ArrayList<>();

    //--------------------------------------------------------

    public ListSetting(String key) {
        super(key);
    }

    //--------------------------------------------------------

    public T getItem(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index >= 0 && index < items.size())
            return items.get(index);
        return null;
    }

    //--------------------------------------------------------

    public void setItem(int index, T newItem) {
        // A negative index inserts at the front and one past the end appends; an in-range index
        // replaces, and an equal item returns before notifying. E.g. setItem(-1, x) on [a, b]
        // gives [x, a, b].
        if (index < 0)
            items.add(0, newItem);
        else if (index >= items.size())
            items.add(newItem);
        else if (items.get(index).equals(newItem))
            return;
        else
            items.set(index, newItem);
        notifyListeners();
    }

    //--------------------------------------------------------

    protected abstract void readItem(JSONObject json, int index) throws JSONException;

    //--------------------------------------------------------

    @Override
    protected boolean isValidValue(Object value) {
        // Rejects every value, so Setting's single-value path never stores one for a list.
        return false;
    }

    //--------------------------------------------------------

    @Override
    protected Object parseValue(JSONObject json) throws JSONException {
        JSONArray list = json.getJSONArray("values");
        if (list != null) {
            // Clearing does not notify; subclasses add items in readItem, for example through
            // addItem, which does, and loadDefaults then adds missing defaults.
            items.clear();
            for (int i = 0; i < list.length(); i++) {
                readItem(list.getJSONObject(i), i);
            }
        }
        loadDefaults();
        // The returned copy goes to Setting.loadFromJson, whose updateValue call is overridden
        // below to return false, so loading changes only the items.
        return getValue();
    }

    //--------------------------------------------------------

    public void moveUp(int index) {
        // Index 0 has nowhere to go, so it and out-of-range indexes do nothing; moveUp(2) on [a,
        // b, c] gives [a, c, b].
        if (index >= 1 && index < items.size()) {
            T item = items.get(index);
            items.remove(index);
            items.add(index - 1, item);
            notifyListeners();
        }
    }

    //--------------------------------------------------------

    @Override
    public boolean updateValue(Object newValue) {
        // The list cannot be replaced as a whole; this returns false and changes nothing.
        return false;
    }

    //--------------------------------------------------------

    @Override
    public Object getValue() {
        return getItems();
    }

    //--------------------------------------------------------

    public void moveDown(int index) {
        // The last index cannot move down; moveDown(0) on [a, b, c] gives [b, a, c].
        if (index >= 0 && index < items.size() - 1) {
            T item = items.get(index);
            items.remove(index);
            items.add(index + 1, item);
            notifyListeners();
        }
    }

    //--------------------------------------------------------

    public void addItem(T newItem) {
        items.add(newItem);
        notifyListeners();
    }

    //--------------------------------------------------------

    @Override
    public void toJson(JSONObject output) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            list.put(itemToJson(i));
        }
        output.put("values", list);
    }

    //--------------------------------------------------------

    protected abstract JSONObject itemToJson(int index);

    //--------------------------------------------------------

    public boolean containsItem(T item) {
        // Uses equals, so for FlagSetting an enabled and a disabled form of the same id count as
        // different items.
        if (item != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).equals(item))
                    return true;
            }
        }
        return false;
    }

    //--------------------------------------------------------

    public int getItemCount() {
        return items.size();
    }

    //--------------------------------------------------------

    public List<T> getItems() {
        // A new list each call, so callers can change it without touching the setting.
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            list.add(items.get(i));
        }
        return list;
    }

    //--------------------------------------------------------

    public abstract void loadDefaults();

    //--------------------------------------------------------

}
