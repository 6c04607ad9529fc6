package com.bellevio.bradio;

import android.os.Bundle;
import android.os.Message;

import com.bellevio.bradio.car.CarManageCallbackAdapter;

class CallbackForwarder extends CarManageCallbackAdapter
{

	final RadioClient client;
	CallbackForwarder(RadioClient client)
	{
		super();
		this.client = client;
	}
	
	@Override
	public void onCarEvent(String event, Bundle data)
	{
		// Only events whose name occurs as a substring of the client's tags are posted to its
		// handler; others are dropped.
		if (client.tags.contains(event)) {
			Message message = Message.obtain(client.handler, -1);
			message.obj = event;
			message.setData(data);
			client.handler.sendMessage(message);
		}
	}

}
