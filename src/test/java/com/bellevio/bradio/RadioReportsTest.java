/*
 * Robolectric tests of how radio reports are handled. Reports arrive as "com.hct.radio.report"
 * broadcasts with one extra each and are checked against the main screen and info bar, the bouquet
 * manager's current station and the service's PS name. Other tests exercise single parts directly:
 * the title's repeat rule, RdsStationCache by frequency, PI and age, the receiver's choice of one
 * extra per broadcast, and FactorySettings parsing the unit's cfg_factory parameter. Every test
 * starts from a one-station Home bouquet at 87.5 MHz with an alternative at 96.0 MHz.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import app.settings.FlagSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class RadioReportsTest {

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":[{\"Name\":\"\",\"UserName\":\"\","
                + "\"Frequency\":87500000,\"Icon\":\"\",\"Alternatives\":[{\"Frequency\":96000000}]}]}]}");
    }

    /** Job 4: reports reach the name, title and info bars; a tune keeps or leaves the station by PI. */
    @Test
    public void reportsAreShownAndStationFollowsItsPi() throws Exception {
        FlagSetting bottom = UiSettings.getBottomCenterInfoBarItemsSetting();
        for (int i = 0; i < bottom.getItemCount(); i++) {
            // Each item of the bottom-centre info bar setting gets its top bit set before the
            // launch, so the screen built at start reads the changed items.
            bottom.setItem(i, bottom.getItem(i) | 0x80000000);
        }
        MainActivity activity = RadioHost.launch().get();

        RadioHost.report("pi", 0x1234);
        RadioHost.report("psn", "KLASSIK ".getBytes());
        RadioHost.report("title", "Bach".getBytes());
        RadioHost.report("pty", 10);
        RadioHost.report("stereo", 1);
        RadioHost.report("ta", 1);
        RadioHost.report("tp", 1);
        assertEquals("KLASSIK", activity.stationNameView.getText().toString());
        assertEquals("Bach", activity.titleView.getText().toString());
        // The fourth shown info bar is the one checked, and the start shows four of them.
        InfoBar bar = RadioHost.views(activity.getWindow().getDecorView(), InfoBar.class).get(3);
        // The text comes from the bouquet station's frequency, 87500000 Hz, written as 87.5.
        assertEquals("87.5Mhz", bar.frequencyText.getText().toString());
        assertEquals("PI: 0x1234", bar.piText.getText().toString());
        assertEquals("Pop Music", bar.ptyText.getText().toString());
        ColorFilter lit = new PorterDuffColorFilter(activity.getColor(R.color.enabled_tint), PorterDuff.Mode.SRC_ATOP);
        assertEquals(List.of(lit, lit, lit), List.of(bar.stereoIcon.getColorFilter(), bar.taIcon.getColorFilter(),
                bar.tpIcon.getColorFilter()));
        assertTrue(bar.clockText.getText().toString().matches("\\d\\d:\\d\\d"));
        BouquetManager manager = RadioService.getBouquetManager();
        assertEquals(0x1234, manager.getStation(0).getPi());

        // The same programme elsewhere: the station stays and learns the frequency.
        RadioHost.report("freq", 99000000);
        RadioHost.report("pi", 0x1234);
        RadioHost.idle(100);
        assertEquals(0, manager.getCurrentIndex());
        assertTrue(manager.getStation(0).getAlternativeFrequencies().contains(99000000));
        assertEquals("Bach", activity.titleView.getText().toString());

        // A different PI on 101.0 MHz leaves the bouquet: the current index becomes -1 and the
        // name shows the frequency in MHz.
        RadioHost.report("freq", 101000000);
        RadioHost.report("pi", 0x5678);
        RadioHost.idle(100);
        assertEquals(-1, manager.getCurrentIndex());
        assertEquals("101.0", activity.stationNameView.getText().toString());
    }

    /** updateRadioText: a single differing text is not shown; the RDS table; a seek ends on cached names. */
    @Test
    public void radioTextNeedsARepeatAndRdsCharactersAreDecoded() {
        RadioService service = RadioHost.startService();
        RadioService.getBouquetManager().selectStation(0);
        RadioStation station = RadioService.getBouquetManager().getCurrentStation();
        String[] texts = {"First", "Second", "Second", "", "Third"};
        // The first title is shown at once. A differing text is shown only when it repeats, so the
        // first "Second" leaves "First". The empty text is taken at once, and "Third" after it is
        // too.
        String[] shown = {"First", "First", "Second", "", "Third"};
        for (int i = 0; i < texts.length; i++) {
            RadioHost.report("title", texts[i].getBytes());
            assertEquals(shown[i], station.getCurrentTitle());
        }
        RadioHost.report("psn", new byte[] {'A', (byte) 0x80, (byte) 0x8D, (byte) 0xA9, (byte) 0xCB, (byte) 0xFE, (byte) 0xFF, 'z'});
        String ps = "A\u00E1\u00DF\u20AC\u010C\u0167 z";
        assertEquals(ps, service.getPsName());
        service.setFrequency(87600000);
        service.seekDown();
        RadioHost.idle(0);
        // The seek leaves the PS name and title as they were recorded before the tune away.
        assertEquals(ps + " Third", service.getPsName() + " " + station.getCurrentTitle());
    }

    /** RadioStatusHandler: an alternative keeps the station; no PI on either side leaves it. */
    @Test
    public void tuneKeepsStationOnAlternativeAndZeroPiIsNoMatch() {
        RadioService service = RadioHost.startService();
        BouquetManager manager = RadioService.getBouquetManager();
        manager.selectStation(0);
        RadioStation station = manager.getCurrentStation();
        // 96000000 is the station's listed alternative, so the station stays current.
        service.setFrequency(96000000);
        RadioHost.idle(100);
        assertEquals(station, manager.getCurrentStation());
        // 97000000 is not listed and no PI was reported on either side, so there is no match. The
        // manager drops to index -1 with a station at 97000000.
        service.setFrequency(97000000);
        RadioHost.idle(100);
        assertEquals(-1, manager.getCurrentIndex());
        assertEquals(97000000, manager.getCurrentStation().getFrequency());
    }

    private static String text(RdsStationCache.RdsEntry entry) {
        return entry.frequency + " " + entry.pi + " " + entry.name + " " + entry.radioText;
    }

    /** RdsStationCache: by frequency, by PI, partial updates, 60 s validity. */
    @Test
    public void rdsCacheStoresByFrequencyAndPiAndExpires() {
        RdsStationCache cache = new RdsStationCache();
        cache.store(95000000, 0, "ONE", null);
        // An empty name does not overwrite a stored one, so the second store adds only the text to
        // the entry for 95000000.
        cache.store(95000000, 0, "", "Text");
        assertEquals("95000000 0 ONE Text", text(cache.getByFrequency(95000000)));
        cache.store(98000000, 0x1234, "TWO", "News");
        cache.store(99000000, 0x1234, "", "Weather");
        // 4660 is 0x1234 in decimal. The entry found by PI has frequency 0 and keeps the name TWO
        // from the first store while taking the later text.
        assertEquals("0 4660 TWO Weather", text(cache.getByPi(0x1234)));
        // The empty entry comes back as "0 0" with an empty name and text, so frequency 99000000
        // is not found on its own once it is stored under a PI.
        assertEquals("0 0  ", text(cache.getByFrequency(99000000)));
        // A store for 98000000 with no PI still updates the PI entry it was first stored with.
        cache.store(98000000, 0, "", "Sport");
        assertEquals("0 4660 TWO Sport", text(cache.getByPi(0x1234)));

        // The private entry list is read so that each entry can be aged by exactly 60 s.
        List<RdsStationCache.RdsEntry> entries = ReflectionHelpers.getField(cache, "entries");
        for (RdsStationCache.RdsEntry entry : entries) {
            entry.timestamp -= 60000;
        }
        // After 60 s no entry is found, by frequency or by PI.
        assertEquals("0 0  ", text(cache.getByFrequency(95000000)));
        assertEquals("0 0  ", text(cache.getByPi(0x1234)));
        // Storing again with empty name and text makes the aged entry found again with its old
        // name and text.
        cache.store(95000000, 0, "", "");
        assertEquals("95000000 0 ONE Text", text(cache.getByFrequency(95000000)));
    }

    /** A report from "key:value,...": title and psn as bytes, digits as int, else a string. */
    private static Intent report(String extras) {
        // Neither keys nor values may contain "," or ":", as both are used to split. A value such
        // as "x" stays a String extra.
        Intent intent = new Intent("com.hct.radio.report");
        for (String extra : extras.split(",")) {
            String[] kv = extra.split(":");
            if (kv[0].matches("title|psn")) {
                intent.putExtra(kv[0], kv[1].getBytes());
            } else if (kv[1].matches("\\d+")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        return intent;
    }

    /** RadioReportReceiver: the first extra in its order makes the report; others are dropped. */
    @Test
    public void reportExtrasMapToReports() {
        List<String> reports = new ArrayList<>();
        new RadioManager(RadioHost.app()).setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object value = msg.getData().get("value");
                reports.add(msg.getData().getString("type") + "="
                        + (value instanceof byte[] ? new String((byte[]) value) : value));
            }
        }, "Radio");
        // The twenty broadcasts give eighteen reports: "seek:up" and "other:1" give none. In each
        // pair only the extra the receiver checks first is reported, so freq wins over pi, title
        // over psn, pty over pi and pi over stereo. "freq:x", a String, gives 87500000, and the
        // seek values map to seek_* types with a null value.
        for (String extras : new String[] {"freq:95000000,pi:1", "freq:x", "title:Rt,psn:Ps", "psn:Ps",
            "pty:3,pi:1", "pi:2,stereo:1", "stereo:1,tp:1", "tp:1,ta:0", "ta:1,strength:9", "strength:9,seek:end",
            "seek:start", "seek:autostart", "seek:found", "seek:autofound", "seek:autoend", "seek:up",
            "seek:end,string_title:T", "string_title:T,string_psn:P", "string_psn:P", "other:1"}) {
            RadioHost.app().sendBroadcast(report(extras));
        }
        RadioHost.idle(0);
        assertEquals("freq=95000000 freq=87500000 rt=Rt psn=Ps pty=3 pi=2 stereo=1 tp=1 ta=1 strength=9 "
                + "seek_start=null seek_start_auto=null seek_found=null seek_found_auto=null seek_end_auto=null "
                + "seek_end=null rt=T psn=P", String.join(" ", reports));
    }

    /** FactorySettings: cfg_factory, a comma list of bytes; -1 while not loaded. */
    @Test
    public void factorySettingsParseTheUnitsConfiguration() {
        FactorySettings settings = new FactorySettings();
        settings.load(RadioDataSource.getInstance(RadioHost.app()));
        // Before any cfg_factory parameter is set, load leaves the settings unloaded, and every
        // byte read gives -1.
        assertEquals(">> Factory Settings Not Loaded <<", settings.toString());
        assertEquals(-1, settings.getByteAt60());
        // Index 0 is 1, index 1 is 300, index 2 is x and index 3 is -1. Indices 4 to 59 are zeros,
        // index 60 is 200, indices 61 to 98 are zeros and index 99 is 7.
        String value = "1,300,x,-1" + ",0".repeat(56) + ",200" + ",0".repeat(38) + ",7";
        AudioManager audio = RadioHost.app().getSystemService(AudioManager.class);
        audio.setParameters("cfg_factory=" + value);
        settings.load(RadioDataSource.getInstance(RadioHost.app()));
        // 300 is kept as a byte, 300 - 256 = 44, and the unparsable x becomes 0.
        assertEquals("1;44;0;-1;0", settings.join(";").substring(0, 11));
        // 200 as a signed byte is 200 - 256 = -56.
        assertEquals(-56, settings.getByteAt60());
        assertEquals(7, settings.getByteAt99());
        audio.setParameters("cfg_factory=5");
        settings.load(RadioDataSource.getInstance(RadioHost.app()));
        // A list of a single value has no index 99, so the read gives -1.
        assertEquals(-1, settings.getByteAt99());
    }
}
