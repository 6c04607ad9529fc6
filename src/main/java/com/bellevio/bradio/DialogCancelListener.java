/*
 * Cancels the dialog whose button was clicked, whatever the button id; the
 * WallpaperNameClickListener passed in is kept in the listener field.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    DialogCancelListener(WallpaperNameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    final WallpaperNameClickListener listener;
}
