package com.bellevio.bradio;

/**
 * Only signal loss is acted on; every other radio event is ignored.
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
	public void onBandChanged(int band)
	{
	}

	@Override
	public void onBouquetChanged(RadioStationBouquet bouquet)
	{
	}	
	
	@Override
	public void onTitleChanged(String title)
	{
	}

	@Override
	public void onSignalChanged(boolean signalAvailable)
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
	public void onStationChanged(String title)
	{
	}
	
	@Override
	public void onFreqChanged(int freq)
	{
	}

	@Override
	public void onModeChanged(int mode)
	{
	}

	@Override
	public void onRecordChanged(boolean checked)
	{
	}

	@Override
	public void onVolumeChanged(int volume)
	{
	}

	@Override
	public void onMuteChanged(boolean checked)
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
