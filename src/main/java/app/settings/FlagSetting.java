/*
 * Keeps the ordered, de-duplicated list of info bar entries, each an id in the low 31 bits with
 * the top bit marking it enabled. Entries are read and written as {"value": n} objects, moved up
 * or down by id, and after loading any id from InfoBar.getItemList() still missing is appended.
 */
package app.settings;

import com.bellevio.bradio.InfoBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagSetting extends ListSetting<Integer> {

    public FlagSetting(String key) {
        super(key);
    }

    //---------------------------------------------------------

    @Override
    protected void readItem(JSONObject json, int index) throws JSONException {
        int v = json.getInt("value");
        for (int i = 0; i < getItemCount(); i++) {
            // An id already present, enabled or not, is skipped, so the first occurrence in the
            // stored array wins.
            if ((getItem(i) & 0x7fffffff) == (v & 0x7fffffff))
                return;
        }
        addItem(v);
    }

    //---------------------------------------------------------

    @Override
    protected JSONObject itemToJson(int index) {
        if (index >= 0 && index < getItemCount()) {
            JSONObject result = new JSONObject();
            try {
                // The full int is written, so an enabled entry such as 0x80000004 appears as the
                // negative number -2147483644 and reads back unchanged through getInt.
                result.put("value", getItem(index));
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            return result;
        }
        return null;
    }

    //---------------------------------------------------------

    public void moveFlagUp(int flag) {
        for (int i = 0; i < getItemCount(); i++) {
            // Matching ignores the enabled bit; the first entry with the id moves, and an id not
            // in the list moves nothing.
            if ((flag & 0x7fffffff) == (getItem(i) & 0x7fffffff)) {
                moveUp(i);
                return;
            }
        }
    }

    //---------------------------------------------------------

    public void moveFlagDown(int flag) {
        for (int i = 0; i < getItemCount(); i++) {
            if ((flag & 0x7fffffff) == (getItem(i) & 0x7fffffff)) {
                moveDown(i);
                return;
            }
        }
    }

    //---------------------------------------------------------

    @Override
    public void loadDefaults() {
        List<Integer> flags = InfoBar.getItemList();
        for (int i = 0; i < flags.size(); i++) {
            // Checks both the enabled and the plain form, so a default id stored either way is not
            // added again; new defaults are appended disabled.
            if (!containsItem(flags.get(i) | 0x80000000) && !containsItem(flags.get(i))) {
                addItem(flags.get(i));
            }
        }
    }

    //---------------------------------------------------------

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
