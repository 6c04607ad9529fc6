package com.bellevio.bradio;

/**
 * Adding or removing a station shifts station indices across pages, so every page is reloaded
 * after owner.notifyDataSetChanged().
 */
class StationPagerListener implements RadioStationBouquet.StationObserver
{final BouquetPagerAdapter owner;
	
	StationPagerListener(BouquetPagerAdapter owner)
	{this.owner = owner;
	}

	@Override
	public void onStationRemoved(int index, RadioStation station)
	{owner.notifyDataSetChanged();
		for (int i=0;i<owner.getCount();i++)
	{owner.loadPage(i);
	}
}

@Override
public void onNameChanged(String name)
{}

@Override
public void onStationAdded(int index, RadioStation station)
{owner.notifyDataSetChanged();
for (int i=0;i<owner.getCount();i++)
{owner.loadPage(i);
}
}
}
