/*
 * When the delayed message arrives, this resets the owning click listener's tap count, ending the
 * double-tap window.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;

class ClickDelayHandler extends Handler {
    final StationButtonClickListener owner;

    ClickDelayHandler(StationButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.clickCount = 0;
    }
}
