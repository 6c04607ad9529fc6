/*
 * Exercises the two-pane bouquet editor: bouquets written to the card as JSON appear in a left and
 * a right pane, are edited by picking rows and pressing move, copy, add and remove buttons, and
 * are read back from /sdcard/bradio/bouquet.json and from a fresh process. The static helpers
 * writeBouquets, describe, savedBouquets and shown are used by BouquetManagerTest and
 * BouquetRulesTest too, which compare bouquets in the same "Name[station, ...]" form.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class BouquetEditorTest {

    @Before
    public void setUp() throws Exception {
        // Spinner picks then reach the listener with the picked row's view, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    /** Writes bouquets named by their first letter, "A:3" holding stations A0, A1, A2. */
    static void writeBouquets(String... specs) throws Exception {
        JSONArray bouquets = new JSONArray();
        for (String spec : specs) {
            // Name is left empty and UserName set, so each station shows its user name;
            // frequencies step by 100 kHz from 88 MHz, so "A:3" puts A0 at 88.0, A1 at 88.1 and A2
            // at 88.2 MHz.
            String name = spec.split(":")[0];
            JSONArray stations = new JSONArray();
            for (int i = 0; i < Integer.parseInt(spec.split(":")[1]); i++) {
                stations.put(new JSONObject().put("Name", "").put("UserName", name + i)
                        .put("Frequency", 88000000 + i * 100000).put("Icon", "")
                        .put("Alternatives", new JSONArray()));
            }
            bouquets.put(new JSONObject().put("Name", name).put("Stations", stations));
        }
        // The text lands in the file that savedBouquets reads back.
        RadioHost.writeBouquets(new JSONObject().put("Bouquets", bouquets).toString());
    }

    /** A bouquet as its name and its stations' shown names, e.g. "A[A0, A1]". */
    static String describe(RadioStationBouquet bouquet) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bouquet.getCount(); i++) {
            names.add(bouquet.getStation(i).getDisplayName());
        }
        // List.toString adds the brackets and the ", " separators.
        return bouquet.getName() + names;
    }

    /** The bouquets in /sdcard/bradio/bouquet.json, described. */
    static List<String> savedBouquets() throws Exception {
        // Each saved bouquet goes through RadioStationBouquet.fromJson, so the file is checked as
        // the app itself reads it.
        JSONArray bouquets = new JSONObject(new String(Files.readAllBytes(
                Paths.get("/sdcard/bradio/bouquet.json")), "UTF-8")).getJSONArray("Bouquets");
        List<String> result = new ArrayList<>();
        for (int i = 0; i < bouquets.length(); i++) {
            result.add(describe(RadioStationBouquet.fromJson(bouquets.getJSONObject(i))));
        }
        return result;
    }

    /** The texts a list shows in the text view of each row with that id. */
    static List<String> shown(ListView list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out child rows are read, so rows outside the visible list are not
            // included.
            names.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    private static List<String> shown(BouquetEditorFragment pane) {
        return shown(pane.stationList, R.id.tvName);
    }

    private static void pick(BouquetEditorFragment pane, int bouquet, int station) {
        // A negative index skips that step; the child at the station index matches its adapter
        // position only while the list shows from its first row.
        if (bouquet >= 0) {
            ((Spinner) pane.getView().findViewById(R.id.bouquetSpinner)).setSelection(bouquet);
            RadioHost.idle(0);
        }
        if (station >= 0) {
            ListView list = pane.stationList;
            list.performItemClick(list.getChildAt(station), station, station);
        }
        // Idling lets the selection listeners run before the caller reads the pane.
        RadioHost.idle(0);
    }

    private static void click(BouquetEditorFragment pane, int id) {
        pane.getView().findViewById(id).performClick();
        RadioHost.idle(0);
    }

    /** Job 8: the editor rebuilt, as on a rotation, shows one pane on each side, the ones it edits. */
    @Test
    public void recreatedEditorKeepsOnePanePerSide() {
        // After recreate each frame must hold exactly one child, the view of the fragment the new
        // activity holds.
        ActivityController<BouquetEditor> controller = Robolectric.buildActivity(BouquetEditor.class).setup();
        controller.recreate();
        RadioHost.idle(0);
        BouquetEditor editor = controller.get();
        assertEquals(1, editor.leftFrame.getChildCount());
        assertEquals(editor.leftFragment.getView(), editor.leftFrame.getChildAt(0));
        assertEquals(editor.rightFragment.getView(), editor.rightFrame.getChildAt(0));
    }

    /** Job 8: both panes pick and list bouquets; every edit is saved and read at the next start. */
    @Test
    public void editorEditsBothPanesAndSavesForNextStart() throws Exception {
        writeBouquets("A:3", "B:2", "C:1");
        BouquetEditor editor = RadioHost.openFromMenu(RadioHost.launch().get(), 0, BouquetEditor.class);
        BouquetEditorFragment left = editor.leftFragment;
        BouquetEditorFragment right = editor.rightFragment;

        // The left pane picks A and its station A1; the right pane shows B with no station picked.
        pick(left, 0, 1);
        pick(right, 1, -1);
        assertEquals(List.of("A0", "A1", "A2"), shown(left));
        assertEquals(List.of("B0", "B1"), shown(right));

        // Up moves A1 to the top; two Downs take it back and then to the end, the selection
        // following it.
        click(left, R.id.bouqetEditorButtonUp);
        assertEquals(List.of("A1", "A0", "A2"), shown(left));
        click(left, R.id.bouqetEditorButtonDown);
        click(left, R.id.bouqetEditorButtonDown);
        assertEquals(List.of("A0", "A2", "A1"), shown(left));

        // ltr copies A1 to the right; rtl copies the right's B0 to the left; Add on the right
        // appends a station at 87.5 MHz, shown by frequency as it has no name; Remove on the left
        // deletes A1, still picked there.
        editor.findViewById(R.id.bouquet_editor_btnltr).performClick();
        pick(right, -1, 0);
        editor.findViewById(R.id.bouquet_editor_btnrtl).performClick();
        click(right, R.id.bouqetEditorButtonAdd);
        click(left, R.id.bouqetEditorButtonRemove);
        assertEquals(List.of("A0", "A2", "B0"), shown(left));
        assertEquals(List.of("B0", "B1", "A1", "87.5"), shown(right));

        pick(right, 2, 0);
        click(right, R.id.bouqetEditorButtonRemove);
        assertEquals(List.of("C0"), shown(right));

        List<String> expected = List.of("A[A0, A2, B0]", "B[B0, B1, A1, 87.5]", "C[C0]");
        // Every edit has already been written with no separate save.
        assertEquals(expected, savedBouquets());

        // A new process loads the saved bouquets in the same order, and the main screen's station
        // adapter has one entry for A's three stations.
        RadioHost.newProcess();
        MainActivity main = RadioHost.launch().get();
        BouquetManager manager = RadioService.getBouquetManager();
        assertEquals(expected, List.of(describe(manager.getBouquet(0)), describe(manager.getBouquet(1)),
                describe(manager.getBouquet(2))));
        assertEquals(1, main.stationsAdapter.getCount());
    }
}
