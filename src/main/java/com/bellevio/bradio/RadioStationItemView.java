/*
 * Abstract row view for one radio station. Subclasses supply the text, image and selection
 * display, while setRadioStation keeps stationListener registered on the shown station only.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

public abstract class RadioStationItemView extends RelativeLayout {
    private RadioStation station = null;

    /**
     * Moved from station to station by setRadioStation.
     */
    StationListener stationListener = new StationViewUpdater(this);

    protected abstract void setText(String text);

    protected abstract void setImage(Drawable image);

    @Override
    public abstract void setSelected(boolean selected);

    // Implementation

    public void setRadioStation(RadioStation station) {
        // Passing the same station again does nothing, and passing null only detaches.
        if (station != this.station) {
            if (this.station != null) {
                this.station.removeRadioStationListener(stationListener);
            }
            this.station = station;
            if (this.station != null) {
                this.station.addRadioStationListener(stationListener);
                // Pushes the new station's current state at once instead of waiting for its next
                // update.
                stationListener.onStationUpdated(this.station);
            }
        }
    }

    public RadioStationItemView(Context context) {
        super(context);
    }
}
