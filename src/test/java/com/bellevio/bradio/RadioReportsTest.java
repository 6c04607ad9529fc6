package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.util.List;

import app.settings.FlagSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class RadioReportsTest {

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    private static String station(int hz) {
        return "{\"Name\":\"\",\"UserName\":\"\",\"Frequency\":" + hz + ",\"Icon\":\"\",\"Alternatives\":[]}";
    }

    private static boolean lit(ImageView icon) {
        return new PorterDuffColorFilter(icon.getResources().getColor(R.color.enabled_tint),
                PorterDuff.Mode.SRC_ATOP).equals(icon.getColorFilter());
    }

    /** Job 4: reports reach the name, the title and the info bars; AF and PI keep the station. */
    @Test
    public void reportsAreShownAndStationFollowsItsPi() throws Exception {
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":["
                + station(95000000) + "," + station(88000000) + "]}]}");
        PreferenceManager.getDefaultSharedPreferences(RadioHost.app()).edit()
                .putString("bouquetName", "Home").putInt("stationIndex", 0)
                .putInt("frequency", 95000000).commit();
        FlagSetting bottom = UiSettings.getBottomCenterInfoBarItemsSetting();
        for (int i = 0; i < bottom.getItemCount(); i++) {
            bottom.setItem(i, bottom.getItem(i) | 0x80000000);
        }
        MainActivity activity = RadioHost.launch().get();

        RadioHost.report("pi", 0x1234);
        RadioHost.report("psn", new byte[] {'K', 'L', 'A', 'S', 'S', 'I', 'K', ' '});
        RadioHost.report("title", new byte[] {'5', ' ', (byte) 0xA9, ' ', (byte) 0x8D});
        RadioHost.report("pty", 10);
        RadioHost.report("stereo", 1);
        RadioHost.report("ta", 1);
        RadioHost.report("tp", 1);

        assertEquals("KLASSIK", activity.stationNameView.getText().toString());
        assertEquals("5 \u20AC \u00DF", activity.titleView.getText().toString());
        List<InfoBar> bars = RadioHost.views(activity.getWindow().getDecorView(), InfoBar.class);
        InfoBar bar = bars.get(3);
        assertEquals("95.0Mhz", bar.frequencyText.getText().toString());
        assertEquals("PI: 0x1234", bar.piText.getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.pty_names)[10], bar.ptyText.getText().toString());
        assertTrue(lit(bar.stereoIcon) && lit(bar.infoIcon) && lit(bar.trafficIcon));
        assertTrue(bar.stationText.getText().toString().matches("\\d\\d:\\d\\d"));
        BouquetManager manager = RadioService.getBouquetManager();
        assertEquals(0x1234, manager.getStation(0).getPi());

        // The same programme on another frequency: the station stays and learns it.
        RadioHost.report("freq", 99000000);
        RadioHost.report("pi", 0x1234);
        RadioHost.idle(200);
        assertEquals(0, manager.getCurrentIndex());
        assertTrue(manager.getStation(0).getAlternativeFrequencies().contains(99000000));
        assertEquals("KLASSIK", activity.stationNameView.getText().toString());
        assertEquals("5 \u20AC \u00DF", activity.titleView.getText().toString());

        // Another programme: the station is left.
        RadioHost.report("freq", 101000000);
        RadioHost.report("pi", 0x5678);
        RadioHost.idle(200);
        assertEquals(-1, manager.getCurrentIndex());
        assertEquals("101.0", activity.stationNameView.getText().toString());
    }
}
