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
        // The checks are independent ifs keyed on msg.what.
        if (msg.what == 1) {
            // Playback stops only when neither flag is set, but the pending flag is cleared either
            // way.
            if(!( radioService.ta || radioService.permanentFocus)) {
                radioService.setAudioActive(false);
            }
            radioService.trafficWait = false;
        }

        if (msg.what == 2) {
            radioService.setTa(true);
            radioService.trafficWait = false;

        }

        // Unlike 1 and 2, this case does not touch trafficWait.
        if (msg.what == 3) {
            radioService.setRadioPower(true);
        }
    }
}
