package com.bellevio.bradio;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.bellevio.bradio.car.CarManageCallbackAdapter;
import com.bellevio.bradio.car.CarServiceClient;

class RadioClient extends RadioDataSource 
{
    private CarServiceClient service = null;
    
    Handler handler = null;
    String tags = "";
    private CarManageCallbackAdapter callback = null;
    
    /**
     * If the car service client cannot be obtained, service stays null and isAvailable() reports
     * false.
     */
    public RadioClient()
    {
        try
        {
            service = CarServiceClient.getInstance();
        }
        catch(Exception e) 
        {
            service = null;
        }
    }

    @Override
    public String getProperty(String property)
    {
        try
        {
            // A RemoteException yields an empty string rather than an error.
            return service.getCarProperty(property);
        }
        catch(RemoteException e)
        {
            return "";
        }
    }

	/**
	 * Unregisters the callback and clears handler and tags, so a later setHandler call can register
	 * again.
	 */
	@Override
	public void stop() 
	{
		try
		{
           	service.unregisterCallback(callback);
           	callback = null;
           	handler = null;
           	tags = "";
		}
		catch(RemoteException e) {}
	}

	@Override
	public void setHandler(Handler handler, String tags) 
	{
		// One registration at a time: calls before stop() are ignored and keep the first handler
		// and tags.
		if (callback != null)
			return;
		this.handler = handler;
		this.tags = tags;
		try 
		{
			callback = new CallbackForwarder(this);
			service.registerCallback(callback);
		}
		catch (Exception e)
		{
			// A failed registration leaves none, so a later call tries again.
			callback = null;
			Log.d("BRadio", String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void sendCommand(String command) 
	{
		try
		{
           	service.getCarIntProperty(command);
		}
		catch(RemoteException e) {}		
	}

	@Override
	public boolean isAvailable() 
	{
		return (service != null);
	}

};
