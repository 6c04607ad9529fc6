// Stand-in for the support library's pager adapter whose pages are framework fragments: the page
// a pager shows is put into the pager's view by a fragment transaction.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private Fragment shown;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the given page. */
    public abstract Fragment getItem(int page);

    /**
     * Replaces the fragment in the container with the page's one, or removes it when there is
     * no such page. The state-loss variant of commit lets a pager turn while its activity is
     * stopped.
     */
    @Override
    protected void showPage(ViewGroup container, int position) {
        Fragment page = position >= 0 && position < getCount() ? getItem(position) : null;
        if (page == shown && (page == null || page.isAdded())) {
            return;
        }
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (page != null) {
            transaction.replace(container.getId(), page);
        } else {
            transaction.remove(shown);
        }
        transaction.commitAllowingStateLoss();
        shown = page;
    }
}
