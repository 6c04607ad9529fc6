package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import java.util.List;

import headunit.HeadUnitRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficAnnouncementTest {

    private RadioService service;

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":[{\"Name\":\"\","
                + "\"UserName\":\"Road FM\",\"Frequency\":95000000,\"Icon\":\"\",\"Alternatives\":[]}]}]}");
        PreferenceManager.getDefaultSharedPreferences(RadioHost.app()).edit()
                .putString("bouquetName", "Home").putInt("frequency", 95000000).commit();
        service = RadioHost.launch().get().radioService;
    }

    /** Another source takes the audio focus, then a TA report arrives: the dialog opens. */
    private TrafficMessageDialog announce() {
        AudioManager audio = RadioHost.app().getSystemService(AudioManager.class);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isFmSource());
        RadioHost.report("ta", 1);
        Intent started = shadowOf(RadioHost.app()).getNextStartedActivity();
        assertEquals(TrafficMessageDialog.class.getName(), started.getComponent().getClassName());
        TrafficMessageDialog dialog = Robolectric.buildActivity(TrafficMessageDialog.class, started).setup().get();
        RadioHost.idle(1000);
        assertTrue(service.isFmSource());
        return dialog;
    }

    private static List<String> commandsSince(int from) {
        List<String> all = HeadUnitRadio.commands();
        return all.subList(from, all.size());
    }

    /** Job 5: the dialog shows the station; Skip turns TA off for two minutes and releases the radio. */
    @Test
    public void skipTurnsTrafficOffForTwoMinutes() {
        TrafficMessageDialog dialog = announce();
        RadioStation station = RadioService.getBouquetManager().getCurrentStation();
        assertEquals("Road FM Traffic Information", dialog.getTitle().toString());
        assertSame(station.getImage(), dialog.trafficImageView.getDrawable());

        int mark = HeadUnitRadio.commands().size();
        dialog.skipView.performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(commandsSince(mark).contains("ctl_radio_ta=0"));
        assertFalse(service.isFmSource());

        RadioHost.report("ta", 1);
        assertEquals(null, shadowOf(RadioHost.app()).getNextStartedActivity());
        RadioHost.idle(120000);
        assertEquals("ctl_radio_ta=1", HeadUnitRadio.commands().get(HeadUnitRadio.commands().size() - 1));
    }

    /** Job 5: Close leaves TA on; the end of the announcement closes the dialog and releases the radio. */
    @Test
    public void closeLeavesTrafficOnAndTheEndClosesTheDialog() {
        int mark = HeadUnitRadio.commands().size();
        TrafficMessageDialog first = announce();
        first.closeView.performClick();
        assertTrue(first.isFinishing());
        assertFalse(commandsSince(mark).contains("ctl_radio_ta=0"));

        TrafficMessageDialog second = announce();
        RadioHost.report("ta", 0);
        RadioHost.idle(2000);
        assertTrue(second.isFinishing());
        assertFalse(service.isFmSource());
    }
}
