package com.bellevio.bradio;

/**
 * Only the end of a traffic announcement (TA off) is acted on; every other radio event is ignored.
 */
class TrafficDialogListener implements RadioStateListener
{
	final TrafficMessageDialog dialog;
	TrafficDialogListener(TrafficMessageDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onRefresh()
	{
	}
	
	@Override
	public void onStrengthChanged(int strength)
	{
	}

	@Override
	public void onBouquetChanged(RadioStationBouquet bouquet)
	{
	}	
	
	@Override
	public void onPsNameChanged(String psName)
	{
	}

	@Override
	public void onTaChanged(boolean taActive)
	{
		// Each TA-off report posts another message 0 to the dialog's UI handler after two seconds.
		if (!taActive)
			dialog.uiHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onSeekStarted()
	{
	}
	
	@Override
	public void onRadioTextChanged(String radioText)
	{
	}
	
	@Override
	public void onPiChanged(int pi)
	{
	}

	@Override
	public void onPtyChanged(int pty)
	{
	}

	@Override
	public void onTpChanged(boolean tp)
	{
	}

	@Override
	public void onFrequencyChanged(int frequency)
	{
	}

	@Override
	public void onStereoChanged(boolean stereo)
	{
	}

	@Override
	public void onSeekEnded()
	{
	}

	@Override
	public void onAutoSeekStarted()
	{
	}

	@Override
	public void onSeekFound()
	{
	}

	@Override
	public void onAutoSeekFound()
	{
	}
}
