/*
 * Robolectric tests drive the main menu and check what each entry changes: the activity it starts,
 * the visibility of views, the window's fullscreen flag, commands sent to the radio, preferences
 * and the JSON files in the app's files directory. Each test begins from freshStart, so no saved
 * preference, file or UI setting is carried over from another test. RadioHost.menu opens the menu
 * from the settings toggle and clicks an entry by its position, so these tests depend on the order
 * of the menu entries. A last test checks that the app's uncaught-exception handler logs a crash
 * and passes it on to the handler that was installed before it.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;


import headunit.HeadUnitRadio;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() {
        freshStart();
    }

    /**
     * A new process with no saved settings: the UiSettings values these tests change are set back
     * to their defaults (in memory only, as no context is known yet).
     */
    static void freshStart() {
        RadioHost.newProcess();
        RadioHost.clearCard();
        // commit() rather than apply() writes at once, so the cleared preferences are already on
        // disk when the next launch reads them.
        PreferenceManager.getDefaultSharedPreferences(RadioHost.app()).edit().clear().commit();
        for (File file : RadioHost.app().getFilesDir().listFiles()) {
            file.delete();
        }
        UiSettings.setFreqBarVisible(false);
        UiSettings.setFullscreen(false);
        UiSettings.setFontScale(1f);
    }

    /**
     * Fullscreen is read only from the FLAG_FULLSCREEN bit of the window's layout params, so other
     * flags don't affect the result.
     */
    private static boolean fullscreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Reads a whole file from the app's internal files directory as UTF-8 and throws if the app
     * has not written it.
     */
    private static String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(RadioHost.app().getFilesDir(), name).toPath()), "UTF-8");
    }

    /** Job 7: the three editors, autoscan and the settings page open. */
    @Test
    public void menuOpensEditorsAutoscanAndSettings() {
        MainActivity activity = RadioHost.launch().get();
        // The array is indexed by menu entry. Entries 3 to 6 start no activity and hold null, and
        // only entries 0, 1, 2, 7 and 8 are visited below.
        Class<?>[] opened = {BouquetEditor.class, BoquetManagerEditor.class, ThemeEditor.class,
                null, null, null, null, AutoscanDialog.class, SettingsActivity.class};
        for (int entry : new int[] {0, 1, 2, 7, 8}) {
            RadioHost.menu(activity, entry);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(opened[entry].getName(), intent.getComponent().getClassName());
            // Each started intent is also built into its activity with setup(), so the check
            // covers that the target opens from that intent, not only that it was named.
            Robolectric.buildActivity(opened[entry].asSubclass(Activity.class), intent).setup();
            RadioHost.idle(100);
        }
    }

    /** Job 7: the frequency bar shows and hides, the station name taking turns with it. */
    @Test
    public void menuTogglesFrequencyBar() {
        MainActivity activity = RadioHost.launch().get();
        // Entry 3 swaps the two views, and the hidden one becomes INVISIBLE rather than GONE.
        RadioHost.menu(activity, 3);
        assertEquals(View.VISIBLE, activity.freqBar.getVisibility());
        assertEquals(View.INVISIBLE, activity.stationNameView.getVisibility());
        RadioHost.menu(activity, 3);
        assertEquals(View.INVISIBLE, activity.freqBar.getVisibility());
        assertEquals(View.VISIBLE, activity.stationNameView.getVisibility());
    }

    /** Job 7: the menu opens before the radio service's binding has arrived. */
    @Test
    public void menuOpensBeforeTheServiceIsBound() {
        // The activity is built directly instead of through RadioHost.launch, so no service binder
        // is registered and the binding never arrives. Entry 3 must still work without it.
        shadowOf(RadioHost.app()).declareComponentUnbindable(new ComponentName(RadioHost.app(), RadioService.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioHost.menu(activity, 3);
        assertEquals(View.VISIBLE, activity.freqBar.getVisibility());
    }

    /** Job 7: fullscreen on and off recreates the main screen, bound again to the radio. */
    @Test
    public void menuTogglesFullscreen() {
        MainActivity activity = RadioHost.launch().get();
        RadioHost.menu(activity, 4);
        // MainActivity.instance follows the newest activity, which is how the test reaches the
        // recreated screen. A non-null radioService shows that the recreated screen was bound
        // again.
        MainActivity recreated = MainActivity.instance;
        assertNotSame(activity, recreated);
        assertTrue(fullscreen(recreated));
        assertNotNull(recreated.radioService);
        RadioHost.menu(recreated, 4);
        assertNotSame(recreated, MainActivity.instance);
        assertTrue(!fullscreen(MainActivity.instance));
    }

    /** Job 7: stereo off and on is sent to the radio and saved; the entry names the next step. */
    @Test
    public void menuTogglesStereo() {
        MainActivity activity = RadioHost.launch().get();
        RadioHost.menu(activity, 5);
        assertTrue(HeadUnitRadio.commands().get(HeadUnitRadio.commands().size() - 1).equals("ctl_radio_st=0"));
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("stereoOn", true));
        // The dialog returned is the one built before the second click, so item 5 is labelled for
        // the state stereo was in then, which is off.
        assertEquals("Enable Stereo", shadowOf(RadioHost.menu(activity, 5)).getItems()[5]);
        assertTrue(HeadUnitRadio.commands().get(HeadUnitRadio.commands().size() - 1).equals("ctl_radio_st=1"));
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("stereoOn", false));
    }

    /** Job 7: the font size dialog previews, Cancel restores, OK saves. */
    @Test
    public void fontSizeDialogPreviewsSavesAndRestores() throws Exception {
        MainActivity activity = RadioHost.launch().get();
        float base = activity.titleView.getTextSize();
        // Cancel runs first so that the scale goes back to 1.0 and the second round again finds
        // progress 5. With OK first, the second round would begin at the saved 1.3.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            RadioHost.menu(activity, 6);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            SeekBar bar = RadioHost.views(dialog.getWindow().getDecorView(), SeekBar.class).get(0);
            // Progress 5 stands for the scale 1.0. Moving it to 8 previews 1.3 on the title at
            // once, before any button is pressed, and text sizes are compared within half a pixel.
            assertEquals(5, bar.getProgress());
            bar.setProgress(8);
            assertEquals(base * 1.3f, activity.titleView.getTextSize(), 0.5f);
            dialog.getButton(button).performClick();
            RadioHost.idle(0);
            float saved = button == DialogInterface.BUTTON_POSITIVE ? 1.3f : 1f;
            assertEquals(saved, UiSettings.getFontScale(), 0.001f);
            assertEquals(base * saved, activity.titleView.getTextSize(), 0.5f);
        }
        // The file keeps the scale 1.3 as the integer 13.
        assertTrue(file("UiSettings.json").contains("{\"Name\":\"FontScale\",\"Value\":13}"));
    }

    /** Job 14: settings changed in the app are written at once and read back on the next start. */
    @Test
    public void settingsAreSavedOnChangeAndLoadedAtStart() throws Exception {
        try (FileWriter out = new FileWriter(new File(RadioHost.app().getFilesDir(), "settings.json"))) {
            // settings.json is seeded before the launch so the test can check that the app's own
            // save on a change keeps the values it loaded.
            out.write("{\"Settings\":[{\"Name\":\"AfThreshold\",\"Value\":12}]}");
        }
        ActivityController<MainActivity> first = RadioHost.launch();
        RadioHost.menu(first.get(), 3);
        // Entry 3 is saved in UiSettings.json and entry 5, stereo, in settings.json, so both files
        // are written by the time of the checks below.
        RadioHost.menu(first.get(), 5);
        assertTrue(file("UiSettings.json").contains("{\"Name\":\"FreqBarVisible\",\"Value\":true}"));
        assertTrue(file("settings.json").contains("{\"Name\":\"AfThreshold\",\"Value\":12}"));
        first.destroy();

        // A new process starts from the defaults, then reads the saved files.
        RadioHost.newProcess();
        // The in-memory values are set to the opposite of the saved ones, so the assertions can
        // pass only if the second start reads the files.
        UiSettings.setFreqBarVisible(false);
        AppSettings.setStereoOn(true);
        MainActivity second = RadioHost.launch().get();
        assertEquals(View.VISIBLE, second.freqBar.getVisibility());
        // The saved stereo-off is sent at the start, and no stereo-on command comes before it.
        assertTrue(HeadUnitRadio.commands().contains("ctl_radio_st=0"));
        assertTrue(!HeadUnitRadio.commands().contains("ctl_radio_st=1"));
    }

    /** Job 14: the main thread's crash handler logs an uncaught throwable and hands it on. */
    @Test
    public void crashHandlerLogsAndHandsOn() {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // The recorder is installed before the launch so that the handler the app installs takes
        // it as the one to pass crashes on to.
        thread.setUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            RadioHost.launch();
            RuntimeException crash = new RuntimeException("boom");
            // This calls whatever handler is installed after the launch, not the recorder itself.
            thread.getUncaughtExceptionHandler().uncaughtException(thread, crash);
            assertSame(crash, handedOn[0]);
            boolean logged = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BRadio")) {
                logged |= item.type == Log.ERROR && item.throwable == crash;
            }
            assertTrue(logged);
        } finally {
            // The thread's previous handler is put back even when an assertion fails, so later
            // tests run with their usual handler.
            thread.setUncaughtExceptionHandler(before);
        }
    }
}
