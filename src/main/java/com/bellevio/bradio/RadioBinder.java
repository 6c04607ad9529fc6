/*
 * Binder whose subclasses return the RadioService, so a bound client can call the service
 * directly.
 */
package com.bellevio.bradio;

import android.os.Binder;

public abstract class RadioBinder extends Binder {
    public abstract RadioService getService();
}
