package com.bellevio.bradio;

/**
 * Only TA going off is acted on; every other radio event is ignored.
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
	public void onStrengthChanged(int band)
	{
	}

	@Override
	public void onBouquetChanged(RadioStationBouquet bouquet)
	{
	}	
	
	@Override
	public void onPsNameChanged(String title)
	{
	}

	@Override
	public void onTaChanged(boolean signalAvailable)
	{
		// Each loss posts another message 0 to the dialog's UI handler after two seconds.
		if (!signalAvailable)
			dialog.uiHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onSeekStarted()
	{
	}
	
	@Override
	public void onRadioTextChanged(String title)
	{
	}
	
	@Override
	public void onPiChanged(int freq)
	{
	}

	@Override
	public void onPtyChanged(int mode)
	{
	}

	@Override
	public void onTpChanged(boolean checked)
	{
	}

	@Override
	public void onFrequencyChanged(int volume)
	{
	}

	@Override
	public void onStereoChanged(boolean checked)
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
