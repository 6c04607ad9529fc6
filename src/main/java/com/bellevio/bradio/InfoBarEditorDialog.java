/*
 * Activity for editing one info bar's item list. The "Name" extra holds a bar's settings key, the
 * same strings InfoBar.readAttributes stores in itemListKey, and it selects which UiSettings
 * setting a FlagListAdapter edits. The adapter backs the list view, item clicks and adapter
 * selection changes go to helper listeners, and the up and down buttons each get their own click
 * listener.
 */
package com.bellevio.bradio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.ListView;

import app.settings.FlagListAdapter;

import com.bellevio.gmradio.R;

public class InfoBarEditorDialog extends AppCompatActivity {

    ImageButton downButton = null;
    ImageButton upButton = null;
    FlagListAdapter itemAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_bar_editor_dialog);
        Intent intent = getIntent();
        setTitle("Info Bar Settings");
        // Stays empty when the intent has no "Name" extra, which then falls to the default case.
        String itemSet = "";

        if(intent.hasExtra("Name")){
            itemSet = intent.getStringExtra("Name");
        }

        final ListView itemList = findViewById(R.id.lvInfoBarItems);




        // A missing or unknown name falls back to the top-left setting, so the dialog always has
        // an adapter.
        switch(itemSet){
            case "TopLeftInfoBarItems":
                itemAdapter = new FlagListAdapter(this.getBaseContext(), UiSettings.getTopLeftInfoBarItemsSetting());
                break;
            case "TopCenterInfoBarItems":
                itemAdapter = new FlagListAdapter(this.getBaseContext(), UiSettings.getTopCenterInfoBarItemsSetting());
                break;
            case "TopRightInfoBarItems":
                itemAdapter = new FlagListAdapter(this.getBaseContext(), UiSettings.getTopRightInfoBarItemsSetting());
                break;
            case "BottomCenterInfoBarItems":
                itemAdapter = new FlagListAdapter(this.getBaseContext(), UiSettings.getBottomCenterInfoBarItemsSetting());
                break;
            default:
                itemAdapter = new FlagListAdapter(this.getBaseContext(), UiSettings.getTopLeftInfoBarItemsSetting());
                break;
        }

        downButton = findViewById(R.id.btnDown);
        upButton = findViewById(R.id.btnUp);

        //SetupListView
        itemList.setAdapter(itemAdapter);
        itemList.setOnItemClickListener(new DialogListItemClickListener(this, itemList));
        itemAdapter.addSelectionListener(new ListItemChecker(this, itemList));

        upButton.setOnClickListener(new DialogClickListener(this));
        downButton.setOnClickListener(new InfoBarEditorClickListener(this));
    }
}
