/*
 * Handles the radio service's timer messages: a traffic check silences the audio unless TA or
 * permanent focus is set, a traffic timeout switches TA on, and a focus message powers the radio
 * on.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;

class RadioServiceTimerHandler extends Handler {

    final RadioService radioService;

    RadioServiceTimerHandler(RadioService parentService){
        radioService = parentService;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == radioService.msgTrafficCheck) {
            // Audio stays on only while ta or permanentFocus is true; trafficWait is cleared in
            // both cases.
            if(!( radioService.ta || radioService.permanentFocus)) {
                radioService.setAudioActive(false);
            }
            radioService.trafficWait = false;
        }

        if (msg.what == radioService.msgTrafficTimeout) {
            radioService.setTa(true);
            radioService.trafficWait = false;

        }

        // Unlike msgTrafficCheck and msgTrafficTimeout, this case does not touch trafficWait.
        if (msg.what == radioService.msgFocus) {
            radioService.setRadioPower(true);
        }
    }
}
