/*
 * Tests of the settings classes on their own: SettingsStore key replacement, change notices and
 * JSON round trip, FlagSetting loading and reordering, UiSettings font-scale clamping, and how
 * DropDownPanel labels and picks values.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import app.settings.BoolSetting;
import app.settings.DropDownPanel;
import app.settings.FlagSetting;
import app.settings.IntSetting;
import app.settings.SettingsStore;

import com.bellevio.gmradio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * High bit that the tests OR onto a flag id to mark that item as switched on.
     */
    static final int ON = 0x80000000;

    @Test
    public void storeKeepsKeysUniqueAndNotifiesOnlyOnChange() {
        SettingsStore store = new SettingsStore();
        List<String> heard = new ArrayList<>();
        store.addListener((key, value) -> heard.add(key + "=" + value));
        IntSetting replaced = new IntSetting("K");
        IntSetting kept = new IntSetting("K");
        store.addSetting(replaced);
        // Two settings now share key K, and the three sets of 5 below produce a single K=5 notice
        // from the store.
        store.addSetting(kept);
        replaced.setIntValue(5);
        kept.setIntValue(5);
        kept.setIntValue(5);
        assertEquals(true, store.setSettingValue("K", 6));
        // setSettingValue returns false for a String on an int setting and for an unknown key, and
        // neither call is heard.
        assertEquals(false, store.setSettingValue("K", "6"));
        assertEquals(false, store.setSettingValue("X", 6));
        assertEquals(Arrays.asList("K=5", "K=6"), heard);
    }

    @Test
    public void jsonRoundTripSkipsUnknownKeys() throws Exception {
        SettingsStore saved = new SettingsStore();
        BoolSetting bool = new BoolSetting("B");
        IntSetting number = new IntSetting("I");
        FlagSetting flags = new FlagSetting("F");
        saved.addSetting(bool);
        saved.addSetting(number);
        saved.addSetting(flags);
        bool.setBoolValue(true);
        number.setIntValue(7);
        flags.addItem(8 | ON);
        flags.addItem(2);
        JSONObject json = saved.toJson();
        // Adds an entry with an unknown name and an empty object; loading must skip both without
        // failing.
        json.getJSONArray("Settings").put(new JSONObject("{\"Name\":\"Other\",\"Value\":1}")).put(new JSONObject());

        SettingsStore loaded = new SettingsStore();
        BoolSetting bool2 = new BoolSetting("B");
        IntSetting number2 = new IntSetting("I");
        FlagSetting flags2 = new FlagSetting("F");
        loaded.addSetting(bool2);
        loaded.addSetting(number2);
        loaded.addSetting(flags2);
        loaded.loadFromJson(json);
        assertEquals(true, bool2.isChecked());
        assertEquals(7, number2.getIntValue());
        // Loaded items come first in saved order, then every id not yet present follows in rising
        // order: 8|ON and 2, then 1, 4, 16, 32, 64 and 128.
        assertEquals(Arrays.asList(8 | ON, 2, 1, 4, 16, 32, 64, 128), flags2.getItems());
    }

    @Test
    public void flagSettingLoadsIdsOnceAndMovesKeepingEnabledBit() throws Exception {
        FlagSetting flags = new FlagSetting("F");
        int[] changes = new int[1];
        flags.addListener(setting -> changes[0]++);
        // Ids are matched without the ON bit, so the plain 4 after 4|ON is dropped as a repeat;
        // the missing ids 2 to 128 are then appended.
        flags.loadFromJson(new JSONObject("{\"values\":[{\"value\":" + (4 | ON) + "},{\"value\":4},{\"value\":1}]}"));
        assertEquals(Arrays.asList(4 | ON, 1, 2, 8, 16, 32, 64, 128), flags.getItems());
        // The counter is reset so only the moves and setItem below are counted.
        changes[0] = 0;
        // Trace from [4|ON,1,2,...,128]: moving 4 down swaps it with 1; moving 128|ON up finds the
        // stored 128 and swaps it with 64, leaving it without ON; moving index 0 up and the last
        // index down change nothing, as does setting index 0 to the 1 it holds, so only two
        // changes are heard.
        flags.moveFlagDown(4);
        flags.moveFlagUp(128 | ON);
        flags.moveUp(0);
        flags.moveDown(7);
        flags.setItem(0, 1);
        assertEquals(Arrays.asList(1, 4 | ON, 2, 8, 16, 32, 128, 64), flags.getItems());
        assertEquals(2, changes[0]);
    }

    @Test
    public void fontScaleIsClampedAndKeptInTenths() {
        UiSettings.setFontScale(0.01f);
        // The scale is clamped: 0.01 becomes 0.1 and 5 becomes 2.
        assertEquals(0.1f, UiSettings.getFontScale(), 1e-6);
        UiSettings.setFontScale(5f);
        assertEquals(2f, UiSettings.getFontScale(), 1e-6);
        UiSettings.setFontScale(1.25f);
        // The scale is kept in tenths: 1.25 comes back as 1.2, not 1.3.
        assertEquals(1.2f, UiSettings.getFontScale(), 1e-6);
    }

    @Test
    public void dropDownPanelListsLabelledOptionsAndPicksById() {
        IntSetting setting = new IntSetting("Action");
        setting.setIntValue(3);
        DropDownPanel panel = new DropDownPanel(Robolectric.setupActivity(android.app.Activity.class), setting);
        TextView value = panel.findViewById(R.id.tvValue);
        // With no label for a value the panel shows the number itself.
        assertEquals("3", value.getText().toString());
        panel.setOptionLabel(1, "One");
        setting.setIntValue(1);
        assertEquals("One", value.getText().toString());
        setting.setIntValue(9);
        assertEquals("9", value.getText().toString());
        panel.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The options are 3, One and 9, so unlabelled values show as numbers; picking item 1,
        // labelled One, sets the value to 1.
        assertEquals(Arrays.asList("3", "One", "9"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, setting.getIntValue());
    }
}
