/*
 * Data source that always reports itself available, answers every property query with an empty
 * string, and turns only frequency commands into messages. A ctl_radio_frequency=N command posts a
 * Bundle of type freq with value N times 1000, tagged Radio, to the handler set through
 * setHandler. Other commands, and commands sent before a handler is set, are dropped.
 */
package com.bellevio.bradio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RemoteRadioDataSource extends RadioDataSource {

    private Handler handler = null;

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void stop() {

    }

    @Override
    public void setHandler(Handler handler, String tags) {
        this.handler = handler;
    }

    @Override
    public String getProperty(String key) {
        return "";
    }

    @Override
    public void sendCommand(String cmd) {

        Bundle data = null;

        String[] parts = cmd.split("=");
        if(parts.length == 2) {
            if(parts[0].equals("ctl_radio_frequency")) {
                // A value that is not a number throws NumberFormatException to the caller. For
                // example, "ctl_radio_frequency=100" sends value 100000, while a command with a
                // second "=" splits into three parts and is ignored.
                int freq = Integer.parseInt(parts[1]);
                data = new Bundle();
                data.putString("type", "freq");
                data.putInt("value", freq * 1000);
            }
        }

        if(data != null && handler != null) {
            Message msg = new Message();
            msg.setData(data);
            msg.obj = "Radio";
            handler.sendMessage(msg);
        }
    }
}
