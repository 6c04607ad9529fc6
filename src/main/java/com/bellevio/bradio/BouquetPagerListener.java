/*
 * Forwards bouquet-manager events to a BouquetPagerAdapter. Only a switch of the current bouquet
 * to a non-null one is acted on, by calling setBouquet.
 */
package com.bellevio.bradio;

class BouquetPagerListener implements BouquetManager.StationListener
{final BouquetPagerAdapter owner;

	
	BouquetPagerListener(BouquetPagerAdapter owner)
	{this.owner = owner;
			
	}
	
	@Override
	public void onStationChanged(RadioStation station, int index)
	{
	}
	@Override
	public void onBouquetAdded(RadioStationBouquet b)
	{}
	@Override
	public void onBouquetRemoved(RadioStationBouquet b)
	{}
	@Override
	public void onBouquetChanged(RadioStationBouquet bouquet)
	{if (bouquet != null)
		{owner.setBouquet(bouquet);
		}
	}
}
