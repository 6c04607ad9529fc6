/*
 * Pages the current bouquet's stations for a ViewPager, five to a page, with each page a cached
 * StationButtonsFragment told its first station index and how many buttons to show.
 * BouquetPagerListener calls setBouquet when the manager switches bouquets, and a
 * StationPagerListener observer on the bouquet reacts to station changes. Switching bouquets moves
 * the observer and reloads every page.
 */
package com.bellevio.bradio;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class BouquetPagerAdapter extends FragmentPagerAdapter
{private final int pageSize = 5;

	private RadioStationBouquet bouquet = null;
	BouquetManager.StationListener bouquetListener = new BouquetPagerListener(this);													   
	private RadioStationBouquet.StationObserver bouquetObserver = new StationPagerListener(this);
	/**
	 * Page cache, 50 pages (250 stations) at first; loadPage grows it for larger bouquets.
	 */
	private StationButtonsFragment[] pages = new StationButtonsFragment[50];

	public BouquetPagerAdapter(FragmentManager fm)
	{super(fm);
		RadioService.getBouquetManager().addListener(bouquetListener);
		setBouquet(RadioService.getBouquetManager().getCurrentBouquet());
	}

	/**
	 * Does nothing when the same bouquet is passed again.
	 */
	void setBouquet(RadioStationBouquet newBouquet)
	{if (bouquet!=newBouquet)
		{if (bouquet!=null)
			{bouquet.removeObserver(bouquetObserver);
			}
		// The observer was detached from the old bouquet and is attached to the new one, so only
		// the shown bouquet's changes reload pages.
		bouquet = newBouquet;
			if (bouquet!=null)
			{bouquet.addObserver(bouquetObserver);
			}
		// Pages are reloaded after notifyDataSetChanged, so every cached fragment gets ranges for
		// the new station count.
		notifyDataSetChanged();
		for (int i=0;i<getCount();i++)
		{loadPage(i);
		}
	}
}

final StationButtonsFragment loadPage(int pagenum)
{if (pagenum >= pages.length)
	{pages = java.util.Arrays.copyOf(pages, pagenum + 1);
	}
if (pages[pagenum]==null)
	{pages[pagenum] = new StationButtonsFragment();
	pages[pagenum].setRetainInstance(true);
	}

StationButtonsFragment result = pages[pagenum];
	int startIndex=pagenum*pageSize;
	int range = pageSize;
	// Only the last page may be partial: with 12 stations getCount is 3, so page 2 starts at index
	// 10 with a range of 2.
	if (pagenum==getCount()-1)
	{range = bouquet.getCount()-startIndex;
	}

result.setVisibleCount(range);
result.setButtonIndex(startIndex);
result.refreshButtons();

return result;
}

/**
 * Rounds the page count up: 10 stations give 2 pages, 11 give 3, and no bouquet gives 0.
 */
@Override
public int getCount()
{if (bouquet!=null)
	{if (bouquet.getCount() % pageSize !=0)
		{return (bouquet.getCount() / pageSize + 1);
		}
	else
	{return bouquet.getCount() / pageSize;
	}
}
else
{return 0;
}
}


@Override
public Fragment getItem(int i)
{
	// Returns null for an index outside 0 to getCount()-1.
	if (i>=getCount() || i<0)
	{return null;
	}

	if (i >= pages.length || pages[i]==null)
	{return loadPage(i);
	}
	else
	{return pages[i];
	}
}


    public int pageIndexFor(int stationIndex) {
        int result = -1;
        if (bouquet != null && stationIndex >= 0 && stationIndex < bouquet.getCount()) {
            result = (stationIndex / pageSize);
            if (result < 0 && result >= getCount()) {
                return -1;
            }
        }
        return result;
    }

/**
 * MainActivity removes the listener when it is destroyed; the bouquet holds the observer weakly.
 */
@Override
protected void finalize() throws Throwable {
    if (bouquet != null) {
        bouquet.removeObserver(bouquetObserver);
    }
    RadioService.getBouquetManager().removeListener(bouquetListener);
    super.finalize();
}
}
