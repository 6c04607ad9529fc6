/*
 * A Handler that, for each message, writes the current time as hours:minutes into the info bar's
 * clock text, then posts itself another message one second later.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

class ClockHandler extends Handler 
{
	final InfoBar bar;
	ClockHandler(InfoBar bar)
	{
		this.bar = bar;
	}
	
  @Override  
  public void handleMessage(Message msg)
  {   
	  String out = null;
	  
	  if (DateFormat.is24HourFormat(bar.getContext())) {
	    out = new SimpleDateFormat("HH:mm").format(new Date());
	  }    
	  else {
	    // The "hh" pattern gives hours 01–12 with no AM/PM marker.
	    out = new SimpleDateFormat("hh:mm").format(new Date());
	  }    
	  if (bar.clockText != null)
		  bar.clockText.setText(out);
	  
	  // Each handled message posts exactly one more, so every message sent in from outside starts
	  // its own once-a-second chain.
	  sendEmptyMessageDelayed(0, 1000);
  }
}
