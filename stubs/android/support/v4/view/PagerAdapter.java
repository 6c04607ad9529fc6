// Stand-in for the support library's pager adapter: a page count, data-change observers, and a
// hook through which a ViewPager shows a page.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    private final DataSetObservable observers = new DataSetObservable();
    /** The pager showing this adapter, set by ViewPager.setAdapter. */
    ViewPager pager;

    /** The number of pages. */
    public abstract int getCount();

    /** Tells the pager, and then the observers, that the pages changed. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataChanged();
        }
        observers.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }

    /**
     * Shows the page at position in the container, or no page when position is -1. Called by the
     * pager; this adapter has no pages to show, subclasses that have them override it.
     */
    protected void showPage(ViewGroup container, int position) {
    }
}
