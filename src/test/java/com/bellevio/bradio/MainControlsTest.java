/*
 * Drives the main screen's controls and checks the head-unit commands they send, the frequency the
 * service holds and the settings saved. Each test starts from a saved bouquet of three stations, a
 * UI settings file and stored preferences, as an earlier run leaves them, then clicks, taps
 * toggles, dispatches touch and key events and runs the looper with RadioHost.idle. The service
 * holds Hz while commands carry kHz, so 97.6 MHz is sent as 97600.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import headunit.HeadUnitRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class MainControlsTest {

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    /** Starts with three stations and the given UI settings saved, as a former run leaves them. */
    private static MainActivity start(String uiSettings) throws Exception {
        // Home holds S0, S1 and S2 at 88, 89 and 90 MHz; uiSettings is spliced into the Settings
        // array, so "" gives an empty array; the preferences select station 0 at 88 MHz.
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":[" + RadioHost.station("S0", 88000000, "")
                + "," + RadioHost.station("S1", 89000000, "") + "," + RadioHost.station("S2", 90000000, "") + "]}]}");
        File file = new File(RadioHost.app().getFilesDir(), "UiSettings.json");
        Files.write(file.toPath(), ("{\"Settings\":[" + uiSettings + "]}").getBytes("UTF-8"));
        PreferenceManager.getDefaultSharedPreferences(RadioHost.app()).edit()
                .putInt("stationIndex", 0).putInt("frequency", 88000000).commit();
        return RadioHost.launch().get();
    }

    private static void tap(ToggleButton toggle) {
        // The click goes to the toggle's background image view, not to the toggle itself.
        toggle.findViewById(R.id.ivToggleButtonBackground).performClick();
        RadioHost.idle(0);
    }

    /** Commands sent since the given count of commands. */
    private static List<String> since(int count) {
        // subList gives the commands sent after the count taken earlier.
        List<String> all = HeadUnitRadio.commands();
        return all.subList(count, all.size());
    }

    private static void touch(View root, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta keys held.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Job 3: next/prev stations, seek, a drag on the frequency bar, and the FM and AM toggles. */
    @Test
    public void stationStepsSeekFrequencyBarAndBands() throws Exception {
        MainActivity activity = start("{\"Name\":\"FreqBarVisible\",\"Value\":true}");
        TextView name = activity.findViewById(R.id.tvStationName);
        // Next goes from S0 to S1 at 89 MHz; two Prevs go back to S0 and then wrap to S2 at 90
        // MHz.
        activity.nextButton.performClick();
        RadioHost.idle(0);
        assertEquals(89000000, activity.radioService.getFrequency());
        assertEquals("S1", name.getText().toString());
        activity.prevButton.performClick();
        activity.prevButton.performClick();
        RadioHost.idle(0);
        assertEquals(90000000, activity.radioService.getFrequency());

        int sent = HeadUnitRadio.commands().size();
        // Each seek sends a single command, and the frequency moves one 100 kHz step, 90.0 to 90.1
        // MHz and back.
        activity.seekNextButton.performClick();
        RadioHost.idle(0);
        assertEquals(List.of("ctl_radio_seek=up"), since(sent));
        assertEquals(90100000, activity.radioService.getFrequency());
        activity.seekPrevButton.performClick();
        RadioHost.idle(0);
        assertEquals(90000000, activity.radioService.getFrequency());

        // 87.5-108 MHz drawn on 83.277-112.1 MHz: the middle of the bar is 97.688 MHz, snapped to 97.6.
        FrequencyBar bar = activity.freqBar;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // DOWN and MOVE set the bar's frequency without tuning; only UP sends the tune command.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 10);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 10);
        assertEquals(97600000, bar.getFreq());
        sent = HeadUnitRadio.commands().size();
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10);
        RadioHost.idle(0);
        assertEquals(List.of("ctl_radio_frequency=97600"), since(sent));
        assertEquals(97600000, activity.radioService.getFrequency());

        // AM tunes to 522 kHz and unchecks FM; FM then tunes to its band start, 87.5 MHz.
        tap(activity.amToggle);
        assertTrue(HeadUnitRadio.commands().contains("ctl_radio_frequency=522"));
        assertEquals(522000, activity.radioService.getFrequency());
        assertTrue(activity.amToggle.isChecked());
        assertFalse(activity.fmToggle.isChecked());
        tap(activity.fmToggle);
        assertEquals("ctl_radio_frequency=87500", HeadUnitRadio.commands().get(HeadUnitRadio.commands().size() - 1));
        assertEquals(87500000, activity.radioService.getFrequency());
        assertTrue(activity.fmToggle.isChecked());
        assertFalse(activity.amToggle.isChecked());
    }

    /** Jobs 3, 4 and 14: with no preset, the name shown and the frequency saved follow each seek. */
    @Test
    public void noPresetFollowsSeeks() throws Exception {
        MainActivity activity = start("");
        // Seeks go from 88.0 to 88.1, 88.2 and back to 88.1 MHz; with no preset there, the name
        // shows "88.1" and the preference holds that frequency.
        for (View button : new View[] {activity.seekNextButton, activity.seekNextButton, activity.seekPrevButton}) {
            button.performClick();
            RadioHost.idle(500);
        }
        assertEquals(88100000, activity.radioService.getFrequency());
        assertEquals("88.1", ((TextView) activity.findViewById(R.id.tvStationName)).getText().toString());
        assertEquals(88100000, PreferenceManager.getDefaultSharedPreferences(activity).getInt("frequency", 0));
    }

    /** Job 3: AF and TA toggles send and save their state; power long press and click. */
    @Test
    public void togglesAndPower() throws Exception {
        MainActivity activity = start("");
        tap(activity.afToggle);
        tap(activity.taToggle);
        // Each toggle sends its command with 1 and saves true.
        assertTrue(HeadUnitRadio.commands().containsAll(List.of("ctl_radio_af=1", "ctl_radio_ta=1")));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("afOn", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("taOn", false));

        // A finger held on power: the radio goes off, and on again a second after the next hold.
        View power = activity.powerToggle;
        // Touches go to the decor view at the power toggle's window position plus 20 px, so they
        // reach it through normal dispatch.
        int[] at = new int[2];
        power.getLocationInWindow(at);
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            touch(root, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20);
            // Holding past the long-press timeout makes the touch count as a long press.
            RadioHost.idle(ViewConfiguration.getLongPressTimeout() + 100);
            touch(root, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20);
            // The first hold mutes and unchecks power; the second asks for FM audio focus at once
            // and sends av_channel_enter=fm only after a further second.
            assertEquals(i == 1, activity.powerToggle.isChecked());
            assertTrue(HeadUnitRadio.commands().contains(i == 0 ? "ctl_radio_mute=true" : "av_focus_gain=fm"));
            int sent = HeadUnitRadio.commands().size();
            RadioHost.idle(1000);
            assertEquals(i == 1, since(sent).contains("av_channel_enter=fm"));
        }
        // A plain tap on power finishes the activity, where the long press did not.
        assertFalse(activity.isFinishing());
        tap(activity.powerToggle);
        assertTrue(activity.isFinishing());
    }

    private static void back(MainActivity activity) {
        // A full press: key down, then key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Job 3: back shows a toast and a second press exits, or back moves the task back, as set. */
    @Test
    public void backKeyFollowsSetting() throws Exception {
        // With BackButtonAction 2, the first back shows the press-again toast and keeps the
        // activity; the second finishes it.
        MainActivity activity = start("{\"Name\":\"BackButtonAction\",\"Value\":2}");
        back(activity);
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());

        // In a new process with value 1, back moves the task behind others without finishing the
        // activity.
        RadioHost.newProcess();
        activity = start("{\"Name\":\"BackButtonAction\",\"Value\":1}");
        back(activity);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
