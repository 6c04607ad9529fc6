/*
 * Checks switching bouquets from the info bar's selector, and adding, renaming and removing them
 * in the bouquet manager screen, each change written to the card. One test runs the whole
 * sequence, so later steps rely on the bouquets earlier ones leave.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bellevio.gmradio.R;

@RunWith(RobolectricTestRunner.class)
public class BouquetManagerTest {

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    /**
     * A row of -1 presses the button with no row clicked first; idling lets the change reach the
     * list.
     */
    private static void click(BoquetManagerEditor manager, ListView list, int row, int button) {
        if (row >= 0) {
            list.performItemClick(list.getChildAt(row), row, row);
        }
        manager.findViewById(button).performClick();
        RadioHost.idle(0);
    }

    /** Job 9: the info bar's selector switches bouquets; the manager adds, renames, removes. */
    @Test
    public void selectorSwitchesAndManagerEditsBouquets() throws Exception {
        BouquetEditorTest.writeBouquets("A:3", "B:6");
        MainActivity main = RadioHost.launch().get();
        InfoBar.BouquetSelector selector =
                RadioHost.views(main.getWindow().getDecorView(), InfoBar.BouquetSelector.class).get(0);
        assertEquals("A", selector.nameText.getText().toString());
        assertEquals(1, main.stationsAdapter.getCount());
        // Picking B makes it current, and the main adapter count goes from 1 for A's three
        // stations to 2 for B's six.
        selector.arrowIcon.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[A, B]", List.of(shadowOf(picker).getItems()).toString());
        shadowOf(picker).clickOnItem(1);
        RadioHost.idle(0);
        assertEquals("B", selector.nameText.getText().toString());
        assertEquals(2, main.stationsAdapter.getCount());

        BoquetManagerEditor manager = RadioHost.openFromMenu(main, 1, BoquetManagerEditor.class);
        ListView list = manager.findViewById(R.id.bouqet_manager_list_view);
        assertEquals(List.of("A", "B"), BouquetEditorTest.shown(list, R.id.string_item_text_view));
        // Add appends a bouquet at row 2 named "New", which the rename dialog offers as its
        // starting text.
        click(manager, list, -1, R.id.bouqet_manager_add);
        click(manager, list, 2, R.id.bouqet_manager_edit);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(rename).getView();
        assertEquals("New", input.getText().toString());
        input.setText("Mine");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RadioHost.idle(0);
        // Removing B, the current bouquet, leaves A current in the selector; the added bouquet was
        // saved with one 87.5 MHz station.
        click(manager, list, 1, R.id.bouqet_manager_remove);
        assertEquals(List.of("A", "Mine"), BouquetEditorTest.shown(list, R.id.string_item_text_view));
        assertEquals(List.of("A[A0, A1, A2]", "Mine[87.5]"), BouquetEditorTest.savedBouquets());
        assertEquals("A", selector.nameText.getText().toString());

        // The first remove deletes A; the second, on the only bouquet left, keeps it, so the last
        // bouquet is not removed.
        click(manager, list, 0, R.id.bouqet_manager_remove);
        click(manager, list, 0, R.id.bouqet_manager_remove);
        assertEquals(List.of("Mine"), BouquetEditorTest.shown(list, R.id.string_item_text_view));
        assertEquals(List.of("Mine[87.5]"), BouquetEditorTest.savedBouquets());
    }
}
