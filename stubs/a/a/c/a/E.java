// Stand-in for the obfuscated support-library pager adapter whose pages are fragments: the page
// a pager shows is put into the pager's view by a fragment transaction.
package a.a.c.a;

import android.view.ViewGroup;

public abstract class E extends android.support.v4.view.s {
    private final s fragmentManager;
    private l shown;

    public E(s fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the given page. */
    public abstract l b(int page);

    /**
     * Replaces the fragment in the container with the page's one, or removes it when there is
     * no such page. The state-loss variant of commit lets a pager turn while its activity is
     * stopped.
     */
    @Override
    protected void showPage(ViewGroup container, int position) {
        l page = position >= 0 && position < a() ? b(position) : null;
        if (page == shown && (page == null || page.isAdded())) {
            return;
        }
        android.app.FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        if (page != null) {
            transaction.replace(container.getId(), page);
        } else {
            transaction.remove(shown);
        }
        transaction.commitAllowingStateLoss();
        shown = page;
    }
}
