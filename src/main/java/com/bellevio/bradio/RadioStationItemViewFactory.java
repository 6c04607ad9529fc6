/*
 * Creates station item views; each call returns a new StationButton.
 */
package com.bellevio.bradio;

import android.content.Context;

public class RadioStationItemViewFactory {
    public RadioStationItemView createItemView(Context context) {
        return new StationButton(context);
    }
}
