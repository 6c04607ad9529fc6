/*
 * Robolectric tests of the main screen's station buttons against a bouquet file: a tap tunes,
 * highlights and saves a station, a quick second tap lists its alternatives, and a long press
 * opens the station editor. setUp starts a new process, clears the card and writes the file before
 * launching, so the activity reads these three stations. Results are checked on the radio service,
 * the head-unit command log, shared preferences and the saved bouquet.json.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import headunit.HeadUnitRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class StationButtonsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
        // S0 at 88 MHz, S1 at 89 MHz with alternatives 89 and 99.5 MHz, and S2 at 90 MHz, all in
        // one bouquet named Home.
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":["
                + RadioHost.station("S0", 88000000, "") + "," + RadioHost.station("S1", 89000000, "{\"Frequency\":89000000},{\"Frequency\":99500000}")
                + "," + RadioHost.station("S2", 90000000, "") + "]}]}");
        activity = RadioHost.launch().get();
    }

    private List<StationButton> buttons() {
        // Buttons come in view order inside the station pager, and the index matches the station
        // index, as the saved stationIndex of 1 for S1 shows.
        return RadioHost.views(activity.findViewById(R.id.vpStations), StationButton.class);
    }

    /** Job 2: a tap tunes and highlights the station and saves it; a second tap lists its alternatives. */
    @Test
    public void tapTunesAndDoubleTapListsAlternatives() throws Exception {
        StationButton button = buttons().get(1);
        button.performClick();
        // The 400 wait lets this tap stand alone; taps only 100 apart, as below, count as a double
        // tap.
        RadioHost.idle(400);

        // The command gives the frequency in kHz: 89000000 Hz is sent as 89000.
        assertTrue(HeadUnitRadio.commands().contains("ctl_radio_frequency=89000"));
        assertEquals(89000000, activity.radioService.getFrequency());
        assertTrue(button.selected);
        assertFalse(buttons().get(0).selected);
        assertEquals("S1", ((TextView) activity.findViewById(R.id.tvStationName)).getText().toString());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("stationIndex", -1));
        assertEquals(89000000, PreferenceManager.getDefaultSharedPreferences(activity).getInt("frequency", -1));

        button.performClick();
        RadioHost.idle(100);
        button.performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Alternatives are shown in MHz with one decimal, so 99500000 reads "99.5 Mhz".
        assertEquals("99.5 Mhz", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        RadioHost.idle(0);
        assertEquals(99500000, activity.radioService.getFrequency());
        assertTrue(button.selected);
        RadioHost.report("title", "Song".getBytes());
        assertEquals("Song", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // The wait ends the earlier tap sequence so the next two taps open the list afresh.
        RadioHost.idle(400);
        button.performClick();
        button.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        RadioStation s1 = RadioService.getBouquetManager().getStation(1);
        // Picking item 2 leaves S1 with only its 89 MHz alternative, and the change is saved to
        // bouquet.json.
        assertEquals(List.of(89000000), s1.getAlternativeFrequencies());
        assertTrue(read("/sdcard/bradio/bouquet.json").contains("\"Alternatives\":[{\"Frequency\":89000000}]"));
    }

    /** Job 2: a long press opens the station editor; OK stores name, icon and PI in that slot, Cancel leaves it. */
    @Test
    public void longPressEditsStation() throws Exception {
        new File("/sdcard/bradio/logos").mkdirs();
        // A logo whose name matches the RDS name, radio_one.png for "Radio One", is what the copy
        // step below stores as the icon; a.png is the one found for the display name "A".
        Files.write(new File("/sdcard/bradio/logos/a.png").toPath(), new byte[] {1});
        Files.write(new File("/sdcard/bradio/logos/radio_one.png").toPath(), new byte[] {1});
        buttons().get(0).performClick();
        // S0 is tuned and given a PI and programme service name, which the editor then offers.
        RadioHost.report("pi", 0x1234);
        RadioHost.report("psn", "Radio One".getBytes());

        assertTrue(buttons().get(2).performLongClick());
        RadioHost.idle(0);
        StationEditorDialog editor = (StationEditorDialog) ShadowDialog.getLatestDialog();
        // The editor opened on slot 2 shows the tuned 88.0 Mhz and its RDS name, not S2's own 90
        // MHz.
        assertEquals("88.0 Mhz", editor.frequencyEdit.getText().toString());
        assertEquals("Radio One", editor.rdsNameEdit.getText().toString());
        editor.displayNameEdit.setText("A");
        editor.findViewById(R.id.btnStationEditorFind).performClick();
        assertEquals("/sdcard/bradio/logos/a.png", editor.iconAdapter.getItem(editor.iconSpinner.getSelectedItemPosition()));
        // Cancel leaves S2's display name as it was.
        editor.findViewById(R.id.btnCancel).performClick();
        assertEquals("S2", RadioService.getBouquetManager().getStation(2).getDisplayName());

        buttons().get(2).performLongClick();
        RadioHost.idle(0);
        editor = (StationEditorDialog) ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.btnStationEditorCopyRds).performClick();
        editor.findViewById(R.id.btnOk).performClick();
        assertEquals("Radio One", RadioService.getBouquetManager().getStation(2).getDisplayName());
        assertEquals("Radio One", buttons().get(2).stationText.getText().toString());
        String saved = read("/sdcard/bradio/bouquet.json");
        // The PI is saved in decimal, 0x1234 as 4660, and the JSON writer escapes each slash in
        // the icon path.
        assertTrue(saved, saved.contains("\"UserName\":\"Radio One\",\"Frequency\":88000000,\"Icon\":\"\\/sdcard\\/bradio\\/logos\\/radio_one.png\",\"Pi\":4660"));

        // An icon already set on the station is preselected in the editor's spinner when it opens.
        RadioService.getBouquetManager().getStation(2).setUserDefinedImage("/sdcard/bradio/logos/a.png");
        buttons().get(2).performLongClick();
        RadioHost.idle(0);
        editor = (StationEditorDialog) ShadowDialog.getLatestDialog();
        assertEquals("/sdcard/bradio/logos/a.png", editor.iconAdapter.getItem(editor.iconSpinner.getSelectedItemPosition()));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
