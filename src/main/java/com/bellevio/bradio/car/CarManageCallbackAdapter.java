/*
 * Car event callback stub that does nothing with each event it receives.
 */
package com.bellevio.bradio.car;

import android.os.Bundle;

public class CarManageCallbackAdapter extends CarManageCallback.CarManageCallbackStub {
	@Override
	public void onCarEvent(String key, Bundle info) {
		
	}
}
