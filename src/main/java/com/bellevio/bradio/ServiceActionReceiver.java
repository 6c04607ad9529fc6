package com.bellevio.bradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears com.microntek.finish and com.microntek.bootcheck; a finish aimed at the radio
 * (class com.microntek.radio, as RadioReportReceiver sends on REDIO_STOP) releases it.
 */
class ServiceActionReceiver extends BroadcastReceiver {
    final RadioService service;

    ServiceActionReceiver(RadioService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.microntek.radio".equals(intent.getStringExtra("class"))) {
            service.setAudioActive(false);
        }
    }
}
