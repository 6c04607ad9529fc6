/*
 * Robolectric tests that open the settings page from the main screen's menu and check that its
 * switch, drop-down and info-bar editor panels change UiSettings and reach the live main screen.
 * Each test starts from MainMenuTest.freshStart and a MainActivity launched through RadioHost,
 * which tearDown destroys. The helpers walk a window's decor view with RadioHost.views: editor
 * starts the info-bar editor from a panel's button, row finds a labelled row in it, and bar finds
 * the main screen's bar for an item key. Switching fullscreen recreates the main screen, so later
 * lookups go through MainActivity.instance rather than main.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import app.settings.BoolSettingPanel;
import app.settings.DropDownPanel;
import app.settings.InfoBarEditorPanel;

import com.bellevio.gmradio.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * The launch controller is kept so tearDown can destroy the same activity; main stays the
     * first instance even after fullscreen makes MainActivity.instance a new one.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        MainMenuTest.freshStart();
        controller = RadioHost.launch();
        main = controller.get();
    }

    /** The process ends: its main screen stops hearing the settings that the next test changes. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Opens the info-bar editor of the panel at index from the settings page. */
    private Activity editor(Activity page, int index) {
        // Panels are taken in view-tree order; the tests pair index 1 with TopCenterInfoBarItems,
        // 2 with TopRightInfoBarItems and 3 with the bottom bar. Under Robolectric the click only
        // records the start intent, so the editor activity is then built from that intent by hand.
        RadioHost.views(page.getWindow().getDecorView(), InfoBarEditorPanel.class).get(index)
                .findViewById(R.id.infoBarEditorButton).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(InfoBarEditorDialog.class, intent).setup().get();
        // Idling with no delay runs work posted while the editor was set up, before callers look
        // for its rows.
        RadioHost.idle(0);
        return editor;
    }

    /**
     * Returns the parent of the first TextView whose text equals name, which is the row holding
     * that label and its switch; an AssertionError carrying the name fails the test when no text
     * matches.
     */
    private static View row(Activity editor, String name) {
        for (TextView text : RadioHost.views(editor.getWindow().getDecorView(), TextView.class)) {
            if (text.getText().toString().equals(name)) {
                return (View) text.getParent();
            }
        }
        throw new AssertionError(name);
    }

    /** The main screen's info bar that shows the items kept under key. */
    private static InfoBar bar(MainActivity screen, String key) {
        InfoBar bar = null;
        for (InfoBar each : RadioHost.views(screen.getWindow().getDecorView(), InfoBar.class)) {
            // Scans every bar and keeps the last one whose key matches; the result is null when
            // none does.
            bar = each.itemListKey.equals(key) ? each : bar;
        }
        return bar;
    }

    /** Job 11: the page lists its panels; its switches change UiSettings and the main screen. */
    @Test
    public void settingsPageSwitchesChangeUiSettings() {
        Activity page = RadioHost.openFromMenu(main, 8, SettingsActivity.class);
        View root = page.getWindow().getDecorView();
        List<BoolSettingPanel> switches = RadioHost.views(root, BoolSettingPanel.class);
        assertEquals(2, switches.size());
        Set<String> editors = new HashSet<>();
        for (InfoBarEditorPanel panel : RadioHost.views(root, InfoBarEditorPanel.class)) {
            // Each editor button is labelled with its item-list key, and the set comparison below
            // ignores the order of the four.
            editors.add(((Button) panel.findViewById(R.id.infoBarEditorButton)).getText().toString());
        }
        assertEquals(Set.of("TopLeftInfoBarItems", "TopCenterInfoBarItems", "TopRightInfoBarItems",
                "BottomCenterInfoBarItems"), editors);
        assertEquals(1, RadioHost.views(root, DropDownPanel.class).size());

        // The first switch is the frequency-bar one and shows the bar at once, with no idle
        // needed.
        switches.get(0).performClick();
        assertTrue(UiSettings.isFreqBarVisible());
        assertEquals(View.VISIBLE, main.freqBar.getVisibility());
        switches.get(1).performClick();
        // Fullscreen acts only after idling, and it recreates the main screen, which is why
        // MainActivity.instance is no longer main below.
        RadioHost.idle(0);
        assertTrue(UiSettings.isFullscreen());
        assertNotSame(main, MainActivity.instance);
        // The switch still reads checked after the recreation, so it follows the stored setting.
        assertTrue(((Switch) switches.get(1).findViewById(R.id.cbxValue)).isChecked());
        switches.get(1).performClick();
        RadioHost.idle(0);
        assertFalse(UiSettings.isFullscreen());
    }

    /** Job 11 and 3: the back-button list picks what the back key does. */
    @Test
    public void backButtonListChangesBackKey() {
        DropDownPanel list = RadioHost.views(RadioHost.openFromMenu(main, 8, SettingsActivity.class).getWindow().getDecorView(), DropDownPanel.class).get(0);
        list.performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // List position and stored value differ: item 2, Hide, stores 1, while item 0, Notify,
        // stores 2 further down.
        assertEquals(Arrays.asList("Notify", "Exit", "Hide"), Arrays.asList(shadowOf(choices).getItems()));
        shadowOf(choices).clickOnItem(2);
        assertEquals(1, UiSettings.getBackButtonAction());
        assertEquals("Hide", ((TextView) list.findViewById(R.id.tvValue)).getText().toString());
        // With Hide, back moves the task to the background and leaves the activity running.
        back();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());

        list.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, UiSettings.getBackButtonAction());
        back();
        // With Notify, the first back only shows the press-again toast and the second one finishes
        // the activity.
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    private void back() {
        // Sends both halves of a key press, then idles so anything the handler posts has run
        // before the caller checks.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        RadioHost.idle(0);
    }

    /** Job 11: the editor switches items on and moves one; the main screen's bar follows. */
    @Test
    public void infoBarEditorSwitchesOnAndMovesItem() {
        Activity editor = editor(RadioHost.openFromMenu(main, 8, SettingsActivity.class), 2);
        InfoBar bar = bar(main, "TopRightInfoBarItems");
        // The bar has no frequency view until the Frequency item is switched on.
        assertEquals(null, bar.frequencyText);
        ((Switch) row(editor, "Frequency").findViewById(R.id.cbxValue)).performClick();
        ((Switch) row(editor, "Clock").findViewById(R.id.cbxValue)).performClick();
        // 87.5Mhz is the frequency this test expects the freshly started radio to show.
        assertEquals("87.5Mhz", bar.frequencyText.getText().toString());
        ViewGroup items = (ViewGroup) bar.frequencyText.getParent();
        // Frequency was switched on before Clock yet sits after it, so the bar's order follows the
        // editor's list, not the order of clicks.
        assertTrue(items.indexOfChild(bar.frequencyText) > items.indexOfChild(bar.clockText));

        // Clicking the row selects Frequency, the item the Up buttons below move.
        row(editor, "Frequency").performClick();
        // The list reuses the selected row's view for another item, as on a scroll.
        ((InfoBarEditorDialog) editor).itemAdapter.getView(1, row(editor, "Frequency"), null);
        // Two Up presses take Frequency ahead of Clock; this runs after the selected row's view
        // was reused, so the selection has to survive that recycling.
        editor.findViewById(R.id.btnUp).performClick();
        editor.findViewById(R.id.btnUp).performClick();
        assertTrue(items.indexOfChild(bar.frequencyText) < items.indexOfChild(bar.clockText));
        // The stored TopRightInfoBarItems list must show the same move, not just the views.
        assertEquals(Arrays.asList(0x80000080, 1, 2, 4, 0x80000020, 0x80000008),
                UiSettings.getTopRightInfoBarItems().subList(0, 6));
    }

    /** Job 11 and 4: every item switched on shows on the main screen's bar with the radio's state. */
    @Test
    public void barShowsEveryItemSwitchedOn() {
        // Index 3 is the bottom bar's editor, so the bar is later read from layoutBottomBar.
        Activity editor = editor(RadioHost.openFromMenu(main, 8, SettingsActivity.class), 3);
        for (String name : new String[] {"Traffic Announcemnt", "Traffic Programme", "Stereo Indicator",
                "Clock", "Program Info", "Frequency", "Program Type", "Bouquet Editor"}) {
            ((Switch) row(editor, name).findViewById(R.id.cbxValue)).performClick();
        }
        // PI, programme type, stereo and TP are reported; TA is not, so its icon below keeps the
        // disabled tint.
        RadioHost.report("pi", 0x1234);
        RadioHost.report("pty", 1);
        RadioHost.report("stereo", 1);
        RadioHost.report("tp", 1);
        // Idling for 1000 gives timed updates, such as the clock's text, a chance to run.
        RadioHost.idle(1000);
        InfoBar bar = RadioHost.views(main.findViewById(R.id.layoutBottomBar), InfoBar.class).get(0);
        assertTrue(bar.clockText.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("87.5Mhz", bar.frequencyText.getText().toString());
        // The PI is shown as hex after "PI: ", so 0x1234 reads "PI: 0x1234".
        assertEquals("PI: 0x1234", bar.piText.getText().toString());
        assertEquals(main.getResources().getStringArray(R.array.pty_names)[1], bar.ptyText.getText().toString());
        assertEquals(new PorterDuffColorFilter(main.getColor(R.color.enabled_tint), PorterDuff.Mode.SRC_ATOP),
                bar.stereoIcon.getColorFilter());
        assertEquals(new PorterDuffColorFilter(main.getColor(R.color.enabled_tint), PorterDuff.Mode.SRC_ATOP),
                bar.tpIcon.getColorFilter());
        assertEquals(new PorterDuffColorFilter(main.getColor(R.color.disabled_tint), PorterDuff.Mode.SRC_ATOP),
                bar.taIcon.getColorFilter());
        assertEquals(RadioService.getBouquetManager().getCurrentBouquet().getName(),
                ((InfoBar.BouquetSelector) bar.bouquetSelector).nameText.getText().toString());
    }

    /** Jobs 11 and 4: after fullscreen recreates the screen, a PI report reaches only its new bars. */
    @Test
    public void recreatedScreenBarShowsNewPi() {
        Activity editor = editor(RadioHost.openFromMenu(main, 8, SettingsActivity.class), 1);
        ((Switch) row(editor, "Program Info").findViewById(R.id.cbxValue)).performClick();
        // After menu position 4 the screen held in main is no longer the current one, so the bar
        // is looked up on MainActivity.instance.
        RadioHost.menu(main, 4);
        RadioHost.report("freq", 104000000);
        RadioHost.report("pi", 0x3C07);
        InfoBar bar = bar(MainActivity.instance, "TopCenterInfoBarItems");
        // The hex is lower case: 0x3C07 is shown as "PI: 0x3c07".
        assertEquals("PI: 0x3c07", bar.piText.getText().toString());
    }
}
