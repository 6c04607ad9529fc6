/*
 * A full-screen dialog for editing one bouquet station, given the station and its index. onCreate
 * wires the form fields and fills the icon spinner from a logo folder. It also binds to
 * RadioService through StationDialogServiceConnection, which onStop unbinds once. selectIconByName
 * and selectStationIcon choose the spinner entry, by fuzzy name match or by the station's stored
 * image. The button listeners are each given the dialog itself.
 */
package com.bellevio.bradio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.bellevio.gmradio.R;

public class StationEditorDialog extends Dialog {
    RadioStation station = null;
    int stationIndex = -1;

    EditText displayNameEdit = null;
    EditText rdsNameEdit = null;
    EditText frequencyEdit = null;
    Spinner iconSpinner = null;
    StationImageAdapter iconAdapter = null;
    /**
     * onCreate binds to the service only while this is still null.
     */
    RadioService radioService = null;

    private Button okButton = null;
    private Button cancelButton = null;
    private Button copyRdsButton = null;
    private Button findButton = null;

    /**
     * Set to null in onStop after unbinding, so a later onStop does not unbind again.
     */
    private ServiceConnection serviceConnection = new StationDialogServiceConnection(this);

    public StationEditorDialog(Activity context, RadioStation station, int stationIndex) {
        super(context);
        this.station = station;
        this.stationIndex = stationIndex;
    }


    /** Selects the icon whose file name fits the given name best:
     * an exact match beats a prefix match, which beats a substring match.
     */
    final int selectIconByName(String name) {
        // Scores are 0 for none, 1 for substring, 2 for prefix and 3 for exact. A match moves the
        // selection only when it beats the best score so far, so the first icon at the top level
        // wins, and 0 is returned with the spinner untouched when nothing matches.
        int bestFit=0;
        // A null name returns 0 without touching the spinner.
        if (name == null)
            return 0;

        String fileName = name;
        // The searched name is normalized once, while each file name is stripped of folder and
        // extension before normalizing.
        String nameNormalized = normalizeName(name).toUpperCase();
        int index=0;

        for (int i=0;i<iconAdapter.getCount();i++) {
            fileName=iconAdapter.getItem(i);

            int pos = fileName.lastIndexOf("/");
            if (pos > -1) {
                fileName = fileName.substring(pos + 1);
            }

            pos = fileName.lastIndexOf(".");
            if (pos > -1) {
                fileName = fileName.substring(0,pos);
            }

            String fnNormalized = normalizeName(fileName);

            if (fnNormalized.toUpperCase().equals(nameNormalized) && bestFit < 3) {
                iconSpinner.setSelection(i);
                bestFit=3;
                index=i;
            }

            // Example: the key RADIO1 matches RADIO1.png exactly, RADIO1FM.png as a prefix and
            // MYRADIO1.png as a substring; a key with no letters or digits is a prefix of every
            // file.
            if (fnNormalized.contains(nameNormalized) && bestFit<1) {
                iconSpinner.setSelection(i);
                bestFit=1;
                index=i;
            }

            if (fnNormalized.startsWith(nameNormalized) && bestFit<2) {
                iconSpinner.setSelection(i);
                bestFit=2;
                index=i;
            }
        }
        return index;
    }

    /**
     * Selects the entry equal to the station's stored image, falling back to the first entry when
     * none matches.
     */
    final void selectStationIcon() {
        for (int i=0;i<iconAdapter.getCount();i++) {
            if (iconAdapter.getItem(i).equals(station.getUserDefinedImage())) {
                    iconSpinner.setSelection(i);
                    return;
            }
        }
        iconSpinner.setSelection(0);

    }

    /** Upper-cases the name and removes every character
     * that is not a letter A-Z or a digit.
     * @param nameInput
     * @return
     */
    private String normalizeName(String nameInput) {
        // Example: "Fm-4 Ä" becomes FM4, because lower-case letters are upper-cased first and
        // everything outside A-Z and 0-9 is dropped.
        String name = nameInput.toUpperCase();
        for (int i=0; i<name.length();i++) {
            if ((name.charAt(i) < '0' || name.charAt(i)>'9') && (name.charAt(i) < 'A' || name.charAt(i)>'Z')) {
                // replace removes every occurrence of that character at once, so each distinct
                // unwanted character costs one pass.
                name = name.replace(""+name.charAt(i), "");
                // restart the scan at index 0 after the loop increment
                i=-1;
            }
        }

        return name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_radio_station_editor);

        displayNameEdit = findViewById(R.id.etStationEditDisplayName);
        rdsNameEdit = findViewById(R.id.etStationEditRdsName);
        frequencyEdit = findViewById(R.id.etStationEditFrequency);
        iconSpinner = findViewById(R.id.etStationEditDisplayIcon);
        okButton = findViewById(R.id.btnOk);
        cancelButton = findViewById(R.id.btnCancel);
        copyRdsButton = findViewById(R.id.btnStationEditorCopyRds);
        findButton = findViewById(R.id.btnStationEditorFind);
        // Icons come from a fixed folder on external storage, and the selectors treat each adapter
        // item as a file path.
        iconAdapter = new StationImageAdapter(getContext(), "/sdcard/bradio/logos/");
        iconSpinner.setAdapter(iconAdapter);
        iconSpinner.setFocusable(true);
        iconSpinner.setFocusableInTouchMode(true);
        iconSpinner.setClickable(true);

        cancelButton.setOnClickListener(new DialogCancelClickListener(this));
        okButton.setOnClickListener(new DialogConfirmClickListener(this));
        copyRdsButton.setOnClickListener(new DialogCopyClickListener(this));
        findButton.setOnClickListener(new DialogLookupClickListener(this));

        Context ctx = getContext();
        if (radioService == null && ctx!=null) {
            // BIND_AUTO_CREATE starts the service if it is not running; onStop releases the
            // binding.
            ctx.bindService(new Intent(ctx,RadioService.class),serviceConnection,Context.BIND_AUTO_CREATE);
        }
    }


    @Override
    protected void onStop() {
        if (serviceConnection!=null) {
            getContext().unbindService(serviceConnection);
            serviceConnection=null;
        }
    }

    @Override
    public void show() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Copies the current window attributes, so only width and height change.
        params.copyFrom(getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The size is applied after super.show(), which runs onCreate on first show and attaches
        // the window.
        super.show();
        getWindow().setAttributes(params);
    }
}
