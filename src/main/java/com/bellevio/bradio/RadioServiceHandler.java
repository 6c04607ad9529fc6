/*
 * Handler for which every message, whatever its code, makes the service's auto-scan restart its
 * seek.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;

class RadioServiceHandler
extends Handler {
    final RadioService.AutoScan autoScan;

    RadioServiceHandler(RadioService.AutoScan autoScan) {
        this.autoScan = autoScan;
    }

    @Override
    public void handleMessage(Message msg) {
        this.autoScan.restartSeek();
    }
}
