/*
 * One Robolectric test walks the theme editor opened from main menu position 2 through a colour
 * pick, a wallpaper pick from a content URI, Save As, clearing the wallpaper with a double tap,
 * Cancel, reloading the saved theme from the list and OK. setUp starts a new process and clears
 * the card first. The main screen's top accent bar is compared before and after to show which
 * steps reach it.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeEditorTest {

    @Before
    public void setUp() throws Exception {
        // Spinner picks then reach the listener with the picked row's view, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    private static int accent(MainActivity main) {
        // Reads the colour of the accent bar's background, which must be a ColorDrawable for the
        // cast to hold.
        return ((ColorDrawable) main.accentBarTop.getBackground()).getColor();
    }

    /** Job 10: colour pick, wallpaper pick and clear, Save As, the theme list, Cancel and OK. */
    @Test
    public void themeEditorPicksSavesLoadsAndApplies() throws Exception {
        MainActivity main = RadioHost.launch().get();
        int before = accent(main);
        ThemeEditor editor = RadioHost.openFromMenu(main, 2, ThemeEditor.class);
        ImageButton accentButton = editor.findViewById(R.id.btn_accent);
        ImageButton wallpaper = editor.findViewById(R.id.btn_wallpaper);

        accentButton.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(2).performClick();
        // Tapping the picker's third child and then the positive button stores a colour that
        // differs from the starting accent.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RadioHost.idle(0);
        int picked = editor.themeManager.getColor("ColorAccent");
        assertTrue(picked != before);
        // The accent button is tinted with the picked colour as soon as it is chosen.
        assertEquals(new PorterDuffColorFilter(picked, PorterDuff.Mode.SRC_ATOP), accentButton.getColorFilter());

        wallpaper.performClick();
        // A single tap starts the image picker only after a wait, since two quick taps below clear
        // the wallpaper instead.
        RadioHost.idle(300);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        Uri uri = Uri.parse("content://images/1");
        // The URI is served an 8 by 4 PNG, so the button's drawable must come back 8 wide.
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(ThemeTest.png(8, 4)));
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(wallpaper.getDrawable());
        assertEquals(8, wallpaper.getDrawable().getIntrinsicWidth());

        editor.findViewById(R.id.btn_save_as).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Night");
        // Save As writes themes/Night.json with the wallpaper stored under the Images key
        // Wallpaper.
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RadioHost.idle(0);
        JSONObject saved = new JSONObject(new String(java.nio.file.Files.readAllBytes(
                new File("/sdcard/bradio/themes/Night.json").toPath()), "UTF-8"));
        assertEquals("Wallpaper", saved.getJSONObject("Theme").getJSONArray("Images").getJSONObject(0).getString("Key"));

        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // drops the starts seen so far, so that the double tap's own can be checked
        }
        wallpaper.performClick();
        wallpaper.performClick();
        RadioHost.idle(300);
        // Two quick taps remove the wallpaper and start no picker.
        assertNull(wallpaper.getDrawable());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        editor.findViewById(R.id.btn_cancel).performClick();
        assertTrue(editor.isFinishing());
        // Cancel finishes the editor and the main screen keeps its first accent.
        assertEquals(before, accent(main));

        editor = RadioHost.openFromMenu(main, 2, ThemeEditor.class);
        Spinner themes = editor.findViewById(R.id.sp_theme);
        // The list now has three entries, with the saved Night.json at position 2.
        assertEquals(3, themes.getCount());
        assertEquals("Night.json", themes.getItemAtPosition(2));
        // The reopened editor starts from the applied theme, not the cancelled edits.
        assertEquals(before, editor.themeManager.getColor("ColorAccent"));
        themes.setSelection(2);
        RadioHost.idle(0);
        // Selecting Night.json loads its colour and its wallpaper into the editor.
        assertEquals(picked, editor.themeManager.getColor("ColorAccent"));
        assertNotNull(((ImageButton) editor.findViewById(R.id.btn_wallpaper)).getDrawable());
        editor.findViewById(R.id.btn_ok).performClick();
        // OK applies the chosen theme to the main screen and to UiSettings.
        assertEquals(picked, accent(main));
        assertEquals(picked, UiSettings.getTheme().getColor("ColorAccent"));
    }
}
