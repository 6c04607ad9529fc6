/*
 * Checks the radio event log screen: it opens from its own launcher entry, records reports only
 * while its switch is on, and its buttons show the log, the service's cached station report, two
 * gain figures and the factory values set through the audio manager. RadioService.dumpBundle gives
 * the text form in which each report is logged.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    /** Opens the event log from its own launcher entry, the service created as Android does. */
    private RadioEventActivity openEventLog() {
        // The service starts first; the manifest is then searched for a launcher entry of this
        // class, and the test fails if none is declared.
        RadioHost.startService();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RadioHost.app().getPackageName());
        Intent start = null;
        for (ResolveInfo entry : RadioHost.app().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(RadioEventActivity.class.getName())) {
                start = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            }
        }
        assertNotNull("no launcher entry for the event log", start);
        // The activity is built from that launcher intent, as a tap on its icon would start it.
        RadioEventActivity activity = Robolectric.buildActivity(RadioEventActivity.class, start).setup().get();
        RadioHost.idle(0);
        return activity;
    }

    private static String click(RadioEventActivity activity, int button) {
        activity.findViewById(button).performClick();
        return ((TextView) activity.findViewById(R.id.tvEventLog)).getText().toString();
    }

    /** Job 13: log switch, Refresh, Clear, Show Repo, Show Gain and Show Factory. */
    @Test
    public void eventLogShowsReportsCacheAndFactoryBytes() {
        // The factory data is one hundred comma-separated values, 0 to 99, set through the audio
        // manager where Show Factory reads them.
        StringBuilder factory = new StringBuilder("0");
        for (int i = 1; i < 100; i++) {
            factory.append(',').append(i);
        }
        ((AudioManager) RadioHost.app().getSystemService(Context.AUDIO_SERVICE))
                .setParameters("cfg_factory=" + factory);
        RadioEventActivity activity = openEventLog();

        ((CheckBox) activity.findViewById(R.id.cbxLogRadioEvent)).performClick();
        // The checkbox click just above switched logging on.
        RadioHost.report("freq", 99000000);
        RadioHost.report("psn", "NINETY9".getBytes());
        String log = click(activity, R.id.btnRefresh);
        // Each report appears as dumpBundle text: the Integer frequency, and for the name report
        // the String "psn".
        assertTrue(log, log.contains("Key: value\nValue: 99000000 (java.lang.Integer)\n"));
        assertTrue(log, log.contains("Value: psn (java.lang.String)"));

        // Clear empties the view; Show Repo gives the cached PI, frequency and name; Show Factory
        // adds the factory list after the text already shown.
        assertEquals("", click(activity, R.id.btnClear));
        assertEquals("\n\nPI: 0\n Freq: 99000000\n Name: NINETY9 \nPSN: \n\n", click(activity, R.id.btnShowRepo));
        click(activity, R.id.btnClear);
        assertEquals("Gain: 99\nApp: 60\n", click(activity, R.id.btnShowGain));
        assertEquals("Gain: 99\nApp: 60\n" + factory + "\n", click(activity, R.id.btnShowFactory));
    }

    /** The log takes reports only while switched on, and never PI reports. */
    @Test
    public void logLeavesOutPiReportsAndEverythingWhileOff() {
        RadioEventActivity activity = openEventLog();
        // A report before logging is on leaves the log empty.
        RadioHost.report("pty", 3);
        assertEquals("", click(activity, R.id.btnRefresh));

        ((CheckBox) activity.findViewById(R.id.cbxLogRadioEvent)).performClick();
        // With logging on, a PI report is still left out while a pty report is logged.
        RadioHost.report("pi", 0x1234);
        assertEquals("", click(activity, R.id.btnRefresh));
        RadioHost.report("pty", 3);
        assertTrue(click(activity, R.id.btnRefresh).contains("Value: pty (java.lang.String)"));
    }

    /** dumpBundle: a Key and a Value (class) line per entry, a closing blank line; null gives "". */
    @Test
    public void dumpBundleListsEachEntryWithItsClass() {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 7);
        // One Key and one Value line per entry and a closing newline, so an empty bundle gives
        // just "\n" and null gives "".
        assertEquals("Key: value\nValue: 7 (java.lang.Integer)\n\n", RadioService.dumpBundle(bundle));
        assertEquals("\n", RadioService.dumpBundle(new Bundle()));
        assertEquals("", RadioService.dumpBundle(null));
    }
}
