/*
 * Checks how the service and its helpers keep tuning within the band and the bouquet. Each test
 * starts a fresh process with a cleared card, then reads the commands HeadUnitRadio records or the
 * values the service, BouquetManager, RadioStation and FrequencyBar return. The covered rules are
 * region bands, step wrapping, bouquet wrapping and the empty station, alternative-frequency
 * ordering with display-name fallback, and the frequency bar's clamping and snapping.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;

import headunit.HeadUnitRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class TuningRulesTest {

    @Before
    public void setUp() {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    /** The service tuned to a frequency, as the unit reports it back. */
    private static RadioService tunedService(int frequency) {
        RadioService service = RadioHost.startService();
        // Idling after setFrequency lets the unit's report come back, so the service's current
        // frequency is set before the caller steps.
        service.setFrequency(frequency);
        RadioHost.idle(0);
        return service;
    }

    private static String lastCommand() {
        List<String> commands = HeadUnitRadio.commands();
        // Throws when no command has been recorded yet.
        return commands.get(commands.size() - 1);
    }

    /** applyRegion: the unit's cfg_radio_area picks the FM and AM bands; unknown areas get the default. */
    @Test
    public void regionSetsBands() {
        String[] areas = {"2", "5", "x"};
        // Area 2 gives 65 to 74 MHz in 30 kHz steps with AM 522 to 1620 kHz in 9 kHz steps; area 5
        // gives 87.5 to 107.9 MHz in 200 kHz steps with AM 530 to 1710 kHz in 10 kHz steps; area x
        // gets the default.
        int[][] expected = {
            {65000000, 74000000, 30000, 522000, 1620000, 9000},
            {87500000, 107900000, 200000, 530000, 1710000, 10000},
            {87500000, 108000000, 100000, 522000, 1620000, 9000}};
        // The area is written into the audio parameters before each service starts, so every pass
        // reads its own area; the area is the assert message so a failure names it.
        for (int i = 0; i < areas.length; i++) {
            ((AudioManager) RadioHost.app().getSystemService(Context.AUDIO_SERVICE))
                    .setParameters("cfg_radio_area=" + areas[i]);
            RadioService service = RadioHost.startService();
            service.tuneToFmStart();
            int[] fm = {service.getMinFrequency(), service.getMaxFrequency(), service.getStep()};
            service.tuneToAmStart();
            int[] am = {service.getMinFrequency(), service.getMaxFrequency(), service.getStep()};
            assertEquals(areas[i], List.of(expected[i][0], expected[i][1], expected[i][2],
                    expected[i][3], expected[i][4], expected[i][5]),
                    List.of(fm[0], fm[1], fm[2], am[0], am[1], am[2]));
        }
    }

    /** stepUp and stepDown move one band step and wrap at the band ends, FM and AM. */
    @Test
    public void stepsWrapAtBandEnds() {
        RadioService service = tunedService(108000000);
        // From the top of FM, 108 MHz, one step up wraps to 87.5 MHz.
        service.stepUp();
        assertEquals("ctl_radio_frequency=87500", lastCommand());
        service = tunedService(87500000);
        service.stepDown();
        assertEquals("ctl_radio_frequency=108000", lastCommand());
        // There is no idle after stepDown, so the service is still at 87.5 MHz and this step up
        // sends 87600.
        service.stepUp();
        assertEquals("ctl_radio_frequency=87600", lastCommand());
        service = tunedService(1620000);
        service.stepUp();
        // AM wraps the same way, from 1620 kHz up to 522 kHz.
        assertEquals("ctl_radio_frequency=522", lastCommand());
    }

    /** next/previous wrap around the bouquet; selectStation(-1) mirrors the tuner in the empty station. */
    @Test
    public void bouquetStepsWrapAndNoPreset() throws Exception {
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":["
                + "{\"Name\":\"A\",\"UserName\":\"\",\"Frequency\":88000000,\"Icon\":\"\",\"Alternatives\":[]},"
                + "{\"Name\":\"B\",\"UserName\":\"\",\"Frequency\":89000000,\"Icon\":\"\",\"Alternatives\":[]},"
                + "{\"Name\":\"C\",\"UserName\":\"\",\"Frequency\":90000000,\"Icon\":\"\",\"Alternatives\":[]}]}]}");
        BouquetManager manager = RadioService.getBouquetManager();
        RadioService service = tunedService(95000000);
        // The tuned 95 MHz is no preset, so next goes to index 0.
        manager.nextStation();
        assertEquals(0, manager.getCurrentIndex());
        manager.previousStation();
        // Previous from index 0 wraps to the last station, C, and tunes its 90000 kHz.
        assertEquals(2, manager.getCurrentIndex());
        assertEquals("ctl_radio_frequency=90000", lastCommand());
        manager.nextStation();
        assertEquals(0, manager.getCurrentIndex());
        manager.selectStation(3);
        // An index past the last station leaves the current index where it is.
        assertEquals(0, manager.getCurrentIndex());

        RadioStation a = manager.getCurrentStation();
        a.setCurrentFrequency(88100000);
        RadioHost.idle(0);
        RadioHost.report("psn", "Tuned".getBytes());
        // Index -1 selects the empty station, which takes the tuned frequency, the reported name
        // "Tuned" and PI 0.
        manager.selectStation(-1);
        RadioStation none = manager.getCurrentStation();
        assertSame(manager.getEmptyStation(), none);
        assertEquals(-1, manager.getCurrentIndex());
        assertEquals("Tuned", none.getName());
        assertEquals(service.getFrequency(), none.getFrequency());
        assertEquals(0, none.getPi());
        // Station A still keeps its stored 88 MHz after its current frequency moved to 88.1 MHz.
        assertEquals(88000000, a.getFrequency());
    }

    /** addFrequency keeps the alternatives ascending without duplicates; the display name falls back in order. */
    @Test
    public void stationFrequenciesAndDisplayName() {
        RadioStation station = new RadioStation();
        // The duplicate 92.1 MHz is kept once, and the list comes back in ascending order.
        for (int f : new int[] {99000000, 92100000, 87500000, 92100000, 107900000}) {
            station.addFrequency(f);
        }
        assertEquals(List.of(87500000, 92100000, 99000000, 107900000), station.getAlternativeFrequencies());

        station.setFrequency(98500000);
        // Without a name, FM shows its frequency in MHz; a name is trimmed, a user-defined name
        // wins, and AM shows kHz.
        assertEquals("98.5", station.getDisplayName());
        station.setName(" Radio X ");
        assertEquals("Radio X", station.getDisplayName());
        station.setUserDefinedName("Mine");
        assertEquals("Mine", station.getDisplayName());
        RadioStation am = new RadioStation();
        am.setFrequency(1620000);
        assertEquals("1620.0", am.getDisplayName());
    }

    /** getRealFreq clamps to the band and snaps down to its step; the combined OIRT+FM scale has its own steps. */
    @Test
    public void frequencyBarSnaps() {
        FrequencyBar bar = new FrequencyBar(RadioHost.app());
        bar.setBackgroundResource(R.drawable.freq_bar_scale);
        int[][] cases = {
            // start, end, step, AM?, drawn, snapped
            {87500000, 108000000, 100000, 0, 98760000, 98700000},
            {87500000, 108000000, 100000, 0, 80000000, 87500000},
            {87500000, 108000000, 100000, 0, 110000000, 108000000},
            {522000, 1620000, 9000, 1, 1000000, 999000},
            {65000000, 108000000, 30000, 0, 60000000, 65000000},
            {65000000, 108000000, 30000, 0, 70020000, 70010000},
            {65000000, 108000000, 30000, 0, 78000000, 74000000},
            {65000000, 108000000, 30000, 0, 85000000, 87500000},
            {65000000, 108000000, 30000, 0, 98760000, 98700000},
            {65000000, 108000000, 30000, 0, 111000000, 108000000}};
        for (int[] c : cases) {
            bar.setBand(c[0], c[1], c[2], c[3] == 1);
            bar.setFreq(c[4]);
            assertEquals(c[4] + " in " + c[0] + "-" + c[1], c[5], bar.getFreq());
        }
    }
}
