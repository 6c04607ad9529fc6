/*
 * A touch-driven tuning scale that draws a pointer bitmap at the x position of the current
 * frequency, in Hz, within the bandMin..bandMax display range. Drag moves map x to a frequency,
 * which getRealFreq clamps and snaps to the band grid. The pointer is then redrawn and the single
 * listener is told of touch down, each move and touch up. setBand chooses the display range,
 * snapping rules and background level, and setFreq lets code move the pointer without notifying
 * the listener.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellevio.gmradio.R;

public class FrequencyBar extends View 
{
	/**
	 * onTouchDown fires on ACTION_DOWN, onFreqChanging after each move has updated freq, and
	 * onTouchUp on up or cancel.
	 */
	public interface FreqBarChangeListener
	{
		void onTouchDown(FrequencyBar bar);
		void onFreqChanging(FrequencyBar bar);
		void onTouchUp(FrequencyBar bar);
	}
	
	private boolean wideBand = false;
	private int freq = 87500000;
	private Bitmap pointerBitmap = null;
	/**
	 * bandMin..bandMax spans the full view width, while startFreq..endFreq is the tunable range
	 * inside it.
	 */
	private int bandMax = 111500000;
	private int bandMin = 83000000;
	private int endFreq = 108000000;
	private int startFreq = 87500000;
	private int step = 50000;
	private int pointerX = 0;
	private FreqBarChangeListener listener;
	
	public FrequencyBar(Context context)
	{
		super(context);
	}
	
	public FrequencyBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void notifyMoving()
	{
		if (listener != null)
			listener.onFreqChanging(this);
	}	
	
	/**
	 * The background drawable must be present, since its level is set to 0–3 by band. On FM, a
	 * start of 87.5 or 87.6 MHz takes precedence over the end checks, and a band matching neither
	 * gets the wide-band rules. Neither pointerX nor the drawing is updated here.
	 */
	public void setBand(int startFreq, int endFreq, int step, boolean am)
	{
		if (am)
		{
    		this.wideBand = false;
    		this.startFreq = startFreq;
    		this.endFreq = endFreq;
    		this.step = step;
    		this.bandMin = 272800;
    		this.bandMax = 1960000;
    		this.getBackground().setLevel(3);
		}
		else
		{
	    	this.startFreq = startFreq;
	    	this.endFreq = endFreq;
	    	this.step = step;
	    	if ((this.startFreq == 87500000) || (this.startFreq == 87600000))
	    	{
	    		this.wideBand = false;
	    		this.bandMin = 83277000;
	    		this.bandMax = 112100000;
	    		this.getBackground().setLevel(2);
	    	}
	    	else if ((this.endFreq == 74000000) || (this.endFreq == 90000000))
	    	{
	    		this.wideBand = false;
	    		this.bandMin = 59850000;
	    		this.bandMax = 95000000;
	    		this.getBackground().setLevel(0);
	    	}
	    	else
	    	{
	    		this.wideBand = true;
	    		this.bandMin = 56142000;
	    		this.bandMax = 116600000;
	    		this.getBackground().setLevel(1);
	    	}
		}
	}

	public void notifyDown()
	{
		if (listener != null)
			listener.onTouchDown(this);
	}	
	
	public void notifyUp()
	{
		if (listener != null)
			listener.onTouchUp(this);
	}
	
	public int getFreq()
	{
		return freq;
	}
	
	/**
	 * The clamped value is also stored into freq. On the wide band, for example, 92.34 MHz gives
	 * 87.5 MHz + (4,840,000 / 100,000 = 48) * 100 kHz = 92.3 MHz. On other bands with start 87.5
	 * MHz and step 50 kHz, 90.123 MHz gives 2,623,000 / 50,000 = 52 steps = 90.1 MHz.
	 */
	public int getRealFreq()
	{
    	if (this.wideBand)
    	{
    		if (this.freq < this.startFreq)
    			this.freq = this.startFreq;
    		else if (this.freq <= 74000000)
    			this.freq = 65000000 + ((this.freq - 65000000) / 30000) * 30000;
    		else if (this.freq < 81000000)
    			this.freq = 74000000;
    		else if (this.freq < 87500000)
    			this.freq = 87500000;
    		else if (this.freq <= 108000000)
    			this.freq = 87500000 + ((this.freq - 87500000) / 100000) * 100000;
    		else
    			this.freq = 108000000;
    	}
    	else if (this.freq < this.startFreq)
    		this.freq = this.startFreq;
    	else if (this.freq > this.endFreq)
    		this.freq = this.endFreq;
    	else
    		this.freq = this.startFreq + ((this.freq - this.startFreq) / this.step * this.step);
    	return this.freq;
	}
	

	/**
	 * The bitmap is decoded again in onSizeChanged only while it is null.
	 */
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (pointerBitmap != null)
		{
			pointerBitmap.recycle();
			pointerBitmap = null;
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		if (pointerBitmap != null)
			canvas.drawBitmap(pointerBitmap, pointerX - (pointerBitmap.getWidth()/2), 0, new Paint());
		super.onDraw(canvas);
	}
	
	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		if (pointerBitmap == null)
			pointerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fb_ptr);
		// long arithmetic, the product exceeds the int range for common widths
		pointerX = (int) ((long) (freq - bandMin) * this.getWidth() / (bandMax - bandMin));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				notifyDown();
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Working in kHz keeps the products within int. With the 83.277–112.1 MHz range,
				// width 800 and x 400: 400 * 28823 / 800 = 14411 kHz, plus bandMin gives 97.688
				// MHz, which snaps to 97.6 MHz with a 100 kHz step.
				freq = (int)ev.getX() * ((bandMax - bandMin) / 1000) / getWidth() * 1000 + bandMin;
				freq = getRealFreq();
				// The pointer follows the snapped frequency. For 97.6 MHz, 14323 * 800 / 28823 =
				// 397.
				pointerX = ((freq - bandMin) / 1000) * getWidth() / ((bandMax - bandMin) / 1000);
				invalidate();
				notifyMoving();
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				notifyUp();
				break;
		}
		// Consuming every event keeps MOVE and UP coming to this view after DOWN.
		return true;
	}
	
	public void setFreq(int freq)
	{
		// The comparison is with the stored snapped value, so passing an unsnapped value still
		// snaps and redraws.
		if (this.freq != freq)
		{
			this.freq = freq;
			this.freq = getRealFreq();
			pointerX = (((this.freq - bandMin) / 1000) * getWidth() / ((bandMax - bandMin) / 1000));
			invalidate();
		}
	}
	
	public void setOnFreqBarChangeListener(FreqBarChangeListener listener)
	{
		this.listener = listener;
	}
}
