/*
 * Binder interface for car event callbacks. The stub registers itself under its descriptor, and
 * onTransact unpacks an onCarEvent call from the parcel and passes it on. Unknown codes fall
 * through to Binder.
 */
package com.bellevio.bradio.car;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CarManageCallback extends IInterface {

	void onCarEvent(String key, Bundle info);

	public static abstract class CarManageCallbackStub extends Binder implements CarManageCallback {
		private final String descriptor = "android.microntek.ICarManageCallback";

		public CarManageCallbackStub() {
			attachInterface(this, descriptor);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(descriptor);
				return true;

			case TRANSACTION_onCarEvent:
				data.enforceInterface(descriptor);
				String key = data.readString();

				Bundle info = null;
				// A nonzero int flag means a Bundle follows; 0 means the sender sent none, so info
				// is null.
				if (data.readInt() != 0) {
					info = Bundle.CREATOR.createFromParcel(data);
				} else {
					info = null;
				}
				this.onCarEvent(key,info);
 				reply.writeNoException();
				return true;

			}

			return super.onTransact(code, data, reply, flags);
		}
		
		/**
		 * The sending side must use this same code for its onCarEvent call.
		 */
		static final int TRANSACTION_onCarEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	
	
}
