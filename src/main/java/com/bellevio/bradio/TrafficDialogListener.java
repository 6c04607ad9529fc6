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
	public void onBandChanged(int strength)
	{
	}

	@Override
	public void onBouquetChanged(RadioStationBouquet bouquet)
	{
	}	
	
	@Override
	public void onTitleChanged(String psName)
	{
	}

	@Override
	public void onSignalChanged(boolean taActive)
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
	public void onStationChanged(String radioText)
	{
	}
	
	@Override
	public void onFreqChanged(int pi)
	{
	}

	@Override
	public void onModeChanged(int pty)
	{
	}

	@Override
	public void onRecordChanged(boolean tp)
	{
	}

	@Override
	public void onVolumeChanged(int frequency)
	{
	}

	@Override
	public void onMuteChanged(boolean stereo)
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
