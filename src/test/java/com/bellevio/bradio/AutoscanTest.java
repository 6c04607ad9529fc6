/*
 * Drives the service's autoscan both through the autoscan dialog and directly on the service,
 * checking the stations it collects and the head-unit commands it sends, which
 * HeadUnitRadio.commands() records in order. RadioHost.report feeds the service frequency, seek,
 * PI and name reports as the head unit would, and RadioHost.idle runs the main looper, so each
 * assertion reads the state left by a chosen sequence of reports. The scan tunes to the band top,
 * seeks up, lands at the band start and ends on reaching it again; found stations go into a
 * bouquet named "Autoscan".
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import headunit.HeadUnitRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class AutoscanTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts in a new process with a cleared card, so bouquets saved by an earlier
        // test are not loaded again.
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    /** Opens the autoscan screen as a person does: the settings toggle, then the menu's "Autoscan". */
    private AutoscanDialog openAutoscan() {
        // 7 is the menu position of the Autoscan entry, so reordering that menu changes this
        // index.
        return RadioHost.openFromMenu(RadioHost.launch().get(), 7, AutoscanDialog.class);
    }

    /**
     * Counts exact matches only, so other seek commands are not counted as "ctl_radio_seek=up".
     */
    private static int count(String command) {
        return (int) HeadUnitRadio.commands().stream().filter(command::equals).count();
    }

    /** Job 12: Start tunes to the band end and seeks; found stations fill "Autoscan"; the start ends it. */
    @Test
    public void startScansTheBandIntoTheAutoscanBouquet() {
        AutoscanDialog dialog = openAutoscan();
        Button button = dialog.findViewById(R.id.btnStartStop);
        assertEquals("Start Scan", button.getText().toString());

        button.performClick();
        RadioHost.idle(0);
        List<String> commands = HeadUnitRadio.commands();
        // Commands carry kHz, so the band top of 108 MHz is sent as 108000, and the seek must
        // follow that tune.
        int tuneEnd = commands.indexOf("ctl_radio_frequency=108000");
        assertTrue(tuneEnd >= 0 && commands.indexOf("ctl_radio_seek=up") > tuneEnd);
        assertEquals("Stop Scan", button.getText().toString());
        // Starting the scan makes the Autoscan bouquet the current one.
        RadioStationBouquet bouquet = RadioService.getBouquetManager().getCurrentBouquet();
        assertEquals("Autoscan", bouquet.getName());

        // A frequency report during the scan updates the dialog's readout, to one decimal in MHz,
        // and its progress bar.
        RadioHost.report("freq", 98000000);
        assertEquals("98.0 Mhz", ((TextView) dialog.findViewById(R.id.tvFreq)).getText().toString());
        assertEquals(52, ((ProgressBar) dialog.findViewById(R.id.pbScanProgress)).getProgress());
        // A "found" seek result adds a station at the frequency last reported.
        RadioHost.report("seek", "found");
        assertEquals(1, bouquet.getCount());
        assertEquals(98000000, bouquet.getStation(0).getFrequency());

        // Coming back to the band start, 87.5 MHz, ends the scan and keeps the station already
        // found.
        RadioHost.report("freq", 87500000);
        assertFalse(dialog.service.getAutoScan().isScanning());
        assertEquals("Start Scan", button.getText().toString());
        assertEquals(1, bouquet.getCount());
    }

    /** Job 12: Stop ends the scan early; its pending station check seeks no more. */
    @Test
    public void stopEndsTheScanEarly() {
        AutoscanDialog dialog = openAutoscan();
        Button button = dialog.findViewById(R.id.btnStartStop);
        button.performClick();
        RadioHost.idle(0);
        RadioHost.report("freq", 98000000);
        // The found report leaves a station check pending, which the stop must cancel.
        RadioHost.report("seek", "found");

        button.performClick();
        assertFalse(dialog.service.getAutoScan().isScanning());
        assertEquals("Start Scan", button.getText().toString());
        List<String> commands = HeadUnitRadio.commands();
        // The last command retunes to 98000 kHz, the frequency last reported.
        assertEquals("ctl_radio_frequency=98000", commands.get(commands.size() - 1));
        // The seek count taken at the stop must not grow over three seconds of idle time.
        int seeks = count("ctl_radio_seek=up");
        RadioHost.idle(3000);
        assertEquals(seeks, count("ctl_radio_seek=up"));
    }

    /** A scan started on the service alone, run until the seek from the band end reached the bottom. */
    private static RadioService.AutoScan scanAtBottom(RadioService service) {
        RadioHost.report("freq", 100000000);
        service.getAutoScan().startScan(0);
        RadioHost.idle(0);
        return service.getAutoScan();
    }

    /**
     * Builds a seek_found report with a chosen signal strength, passed straight to handleReport.
     */
    private static Bundle seekFound(int strength) {
        Bundle report = new Bundle();
        report.putString("type", "seek_found");
        report.putInt("strength", strength);
        return report;
    }

    /** onFrequency: only the first arrival at the end seeks; the start marks the bottom, then ends. */
    @Test
    public void onFrequencySeeksAtTheEndThenMarksTheBottomThenEnds() {
        // Arriving at 108 MHz with no scan running sends no seek.
        RadioService service = RadioHost.startService();
        RadioHost.report("freq", 108000000);
        assertEquals(0, count("ctl_radio_seek=up"));

        RadioService.AutoScan scan = scanAtBottom(service);
        assertEquals(1, count("ctl_radio_seek=up"));
        assertEquals(87500000, service.getFrequency());
        assertTrue(scan.isScanning() && scan.bottomReached);

        // Arriving at the top again once the bottom is reached sends no second seek.
        RadioHost.report("freq", 108000000);
        assertEquals(1, count("ctl_radio_seek=up"));
        assertTrue(scan.isScanning());
        // Arriving at 87.5 MHz with bottomReached set ends the scan and clears the flag.
        RadioHost.report("freq", 87500000);
        assertFalse(scan.isScanning() || scan.bottomReached);
    }

    /** checkStation and saveStation: threshold, bottom, and seeking on only with frequency, PI and name. */
    @Test
    public void stationsCountAboveThresholdAndSeekOnOnlyWhenComplete() {
        // A found report with no scan running adds nothing, so the scan starts with an empty
        // bouquet.
        RadioService service = RadioHost.startService();
        int threshold = AppSettings.getAutoScanThreshold();
        service.handleReport(seekFound(threshold));
        RadioService.AutoScan scan = scanAtBottom(service);
        assertEquals(0, scan.scanBouquet.getCount());

        RadioHost.report("freq", 95000000);
        // One below the threshold is refused and the threshold itself accepted, so the rule is
        // strength at or above it.
        service.handleReport(seekFound(threshold - 1));
        assertEquals(0, scan.scanBouquet.getCount());
        service.handleReport(seekFound(threshold));
        assertEquals(1, scan.scanBouquet.getCount());
        // Seeking on waits for both PI and name: the count stays 1 after the PI and rises to 2
        // after the name.
        RadioHost.report("pi", 0x1234);
        assertEquals(1, count("ctl_radio_seek=up"));
        RadioHost.report("psn", "NAME".getBytes());
        assertEquals(2, count("ctl_radio_seek=up"));
        // PI and name for a new frequency with no found report send no seek, as no station is
        // pending.
        RadioHost.report("freq", 96000000);
        RadioHost.report("pi", 0x5678);
        RadioHost.report("psn", "NEXT".getBytes());
        assertEquals(2, count("ctl_radio_seek=up"));

        // A station found before its PI and name arrive still enters the bouquet; the next seek
        // then comes after between 2000 and 2200 ms.
        RadioHost.report("freq", 99000000);
        RadioHost.report("seek", "found");
        assertEquals(2, scan.scanBouquet.getCount());
        RadioHost.idle(2000);
        assertEquals(2, count("ctl_radio_seek=up"));
        RadioHost.idle(200);
        assertEquals(3, count("ctl_radio_seek=up"));
    }

    /** A station whose PI and name are known as the seek stops goes into the bouquet; the scan seeks on. */
    @Test
    public void stationKnownWhenTheSeekStopsIsAdded() {
        // With frequency, PI and name known when the seek stops, the station is stored under the
        // name "DLF" and the next seek goes out at once.
        RadioService service = RadioHost.startService();
        RadioService.AutoScan scan = scanAtBottom(service);
        RadioHost.report("freq", 92500000);
        RadioHost.report("pi", 0xD3C1);
        RadioHost.report("psn", "DLF".getBytes());
        RadioHost.report("seek", "found");
        assertEquals(1, scan.scanBouquet.getCount());
        assertEquals("DLF", scan.scanBouquet.getStation(0).getName());
        assertEquals(2, count("ctl_radio_seek=up"));
    }
}
