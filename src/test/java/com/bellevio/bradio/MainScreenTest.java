/*
 * Robolectric tests of the main screen at start. They seed the bouquet file on the card and the
 * saved preferences, launch the app, and check the shown station buttons, the page count, the info
 * bars and the tune commands sent to the radio. One test recreates the screen and checks that the
 * bouquet manager's listener count is unchanged.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import headunit.HeadUnitRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    /** Job 1: the start shows the saved bouquet's first page and tunes the saved frequency. */
    @Test
    public void startShowsSavedBouquetAndTunesSavedFrequency() throws Exception {
        StringBuilder stations = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Stations S0 to S6 lie at 88.0 to 94.0 MHz, so the saved frequency of 95000000
            // belongs to none of them and must come from the preferences.
            stations.append(i == 0 ? "" : ",").append(RadioHost.station("S" + i, 88000000 + i * 1000000, ""));
        }
        // Home is the second bouquet, so it can be chosen only by the saved name, not by its
        // position.
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Other\",\"Stations\":[]},"
                + "{\"Name\":\"Home\",\"Stations\":[" + stations + "]}]}");
        PreferenceManager.getDefaultSharedPreferences(RadioHost.app()).edit()
                .putString("bouquetName", "Home").putInt("stationIndex", 1)
                .putInt("frequency", 95000000).commit();

        MainActivity activity = RadioHost.launch().get();

        List<String> names = new ArrayList<>();
        for (StationButton button : RadioHost.views(activity.findViewById(R.id.vpStations), StationButton.class)) {
            names.add(button.stationText.getText().toString());
        }
        // Only shown views are collected, so just the first page's five buttons count here. With
        // seven stations and five per page, the adapter has two pages.
        assertEquals(List.of("S0", "S1", "S2", "S3", "S4"), names);
        assertEquals(4, RadioHost.views(activity.getWindow().getDecorView(), InfoBar.class).size());
        assertEquals(2, activity.stationsAdapter.getCount());
        // The frequency goes to the radio in kHz: 95000000 / 1000 = 95000.
        assertTrue(HeadUnitRadio.commands().contains("ctl_radio_frequency=95000"));
        assertTrue(HeadUnitRadio.commands().contains("av_channel_enter=fm"));
        assertEquals(95000000, activity.radioService.getFrequency());
    }

    /** Job 1: a screen rebuilt, as on a rotation, leaves no listener of the old one at the bouquets. */
    @Test
    public void recreatedScreenLeavesNoListenerBehind() {
        ActivityController<MainActivity> controller = RadioHost.launch();
        int listeners = RadioService.getBouquetManager().listeners.size();
        controller.recreate();
        // The wait lets the new screen bind and register its listeners before counting. An equal
        // count means the old screen's listeners were removed.
        RadioHost.idle(1500);
        assertEquals(listeners, RadioService.getBouquetManager().listeners.size());
    }

    /** Job 1: a bouquet of more than 250 stations gets all its pages. */
    @Test
    public void startShowsEveryPageOfALargeBouquet() throws Exception {
        BouquetEditorTest.writeBouquets("A:251");
        // At five stations a page, as above, 251 stations need 51 pages: 50 full pages and one
        // with a single station.
        assertEquals(51, RadioHost.launch().get().stationsAdapter.getCount());
    }
}
