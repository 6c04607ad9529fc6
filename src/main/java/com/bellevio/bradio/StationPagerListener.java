package com.bellevio.bradio;

/**
 * Adding or removing a station shifts station indices across pages, so every page is reloaded
 * after owner.b().
 */
class StationPagerListener implements RadioStationBouquet.StationObserver
{final BouquetPagerAdapter owner;
	
	StationPagerListener(BouquetPagerAdapter owner)
	{this.owner = owner;
	}

	@Override
	public void onStationRemoved(int index, RadioStation station)
	{owner.b();
		for (int i=0;i<owner.a();i++)
	{owner.loadPage(i);
	}
}

@Override
public void onNameChanged(String name)
{}

@Override
public void onStationAdded(int index, RadioStation station)
{owner.b();
for (int i=0;i<owner.a();i++)
{owner.loadPage(i);
}
}
}
