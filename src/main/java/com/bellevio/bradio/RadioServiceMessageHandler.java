/*
 * Routes messages to the radio service by the string in msg.obj, passing on the message's data:
 * "Radio" goes to handleReport and "KeyDown" to handleKeyEvent. Any other obj, including null, is
 * ignored.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;

class RadioServiceMessageHandler extends Handler {
    final RadioService radioService;
    RadioServiceMessageHandler(RadioService parentService){
        radioService = parentService;
    }

    @Override
    public void handleMessage(Message msg) {
        if ("Radio".equals(msg.obj))
        {
            radioService.handleReport(msg.getData());
        }
        else if("KeyDown".equals(msg.obj))
        {
            radioService.handleKeyEvent(msg.getData());
        }
    }
}
