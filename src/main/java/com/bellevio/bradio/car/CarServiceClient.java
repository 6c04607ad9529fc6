/*
 * Client for the system "carservice" binder, looked up by reflection on android.os.ServiceManager;
 * getInstance hands out one shared instance. Each call writes the "android.microntek.ICarService"
 * token and its arguments, then transacts with a fixed code: 15 registers, 16 unregisters, 17
 * reads an int property and 18 a string property. readException rethrows any error from the
 * service before a result is read. Both parcels are recycled in finally.
 */
package com.bellevio.bradio.car;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.Method;

public class CarServiceClient {

	private IBinder binder = null;
	
	private static CarServiceClient instance = null;

	
	public void registerCallback(CarManageCallback callback) throws RemoteException {
		
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("android.microntek.ICarService");
			// A null callback is sent as a null binder.
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			binder.transact(15, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void unregisterCallback(CarManageCallback callback) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("android.microntek.ICarService");
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			binder.transact(16, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	public int getCarIntProperty(String property) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("android.microntek.ICarService");
			data.writeString(property);
			binder.transact(17, data, reply, 0);
			reply.readException();
			// The result is read only after readException, because the exception header comes
			// first in the reply.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}		

	public String getCarProperty(String property) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("android.microntek.ICarService");
			data.writeString(property);
			binder.transact(18, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}		

	
	private CarServiceClient() throws Exception {
		Class serviceManagerClass = Class.forName("android.os.ServiceManager");
		if (serviceManagerClass == null)
			throw new Exception("ServiceManager not found");
		
		Method m = serviceManagerClass.getMethod("getService",new Class[] { String.class });
		// getService is static, so the class object passed as target is ignored. A null result
		// aborts construction with an exception.
		IBinder ret  = (IBinder) m.invoke(serviceManagerClass, new Object[]{"carservice"});
		if (ret != null) {
			binder = ret;
		} else {
			throw new Exception("carservice not found!");
		}
	}
	
	/**
	 * Synchronized so only one instance is built. If the lookup throws, instance stays null and
	 * the next call tries again.
	 */
	public static synchronized CarServiceClient getInstance() throws Exception {
		if (instance == null) {
			instance = new CarServiceClient();
			if (instance.binder == null) {
				instance = null;
			}
						
		}
		return instance;
	}
	
}
