package com.bellevio.bradio;

import android.content.Context;
import android.os.Handler;

public abstract class RadioDataSource {

    private static RadioDataSource instance = null;

    /**
     * Starts with the car-service client and replaces it whenever the current one is unavailable. With a
     * context the replacement is a context-based source; without one it is the remote source,
     * which always reports itself available.
     */
    public synchronized static RadioDataSource getInstance(Context context) {
        if(instance == null) {
            instance = new RadioClient();
        }

        if(!instance.isAvailable()) {
            if(context != null) {
                instance= new RadioManager(context);
            } else {
                instance = new RemoteRadioDataSource();
            }

        }
        return instance;
    }

    public abstract boolean isAvailable();
    public abstract void stop();
    public abstract void setHandler(Handler serviceHandler, String tags);
    public abstract String getProperty(String property);
    public abstract void sendCommand(String cmd);
}
