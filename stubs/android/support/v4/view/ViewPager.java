// Stand-in for the support library's view pager: shows the adapter's page at the current item
// and turns to the next or previous page on a horizontal swipe or on setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {

    /** Page listener. */
    public interface OnPageChangeListener {
        /** The pages are scrolled: page is the left one of the two in sight, offset its share. */
        void onPageScrolled(int page, float offset, int offsetPixels);

        /** The scroll state changed: 0 idle, 1 dragging, 2 settling. */
        void onPageScrollStateChanged(int state);

        /** The page became the current one. */
        void onPageSelected(int page);
    }

    private PagerAdapter adapter = null;
    private int currentItem = 0;
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int minSwipeDistance;
    private VelocityTracker velocityTracker = null;
    private float downX = 0;
    private float downY = 0;
    private boolean dragging = false;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        minSwipeDistance = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.showPage(this, -1);
            adapter.pager = null;
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.pager = this;
            showCurrentPage();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Turns to the page, clamped to the adapter's pages. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        turnTo(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Adds a page listener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes a page listener. */
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    /** The adapter's pages changed: keep the current item in range and show its page again. */
    void dataChanged() {
        turnTo(currentItem);
    }

    /** Shows the page, clamped, and tells the listeners when the current item changed. */
    private void turnTo(int item) {
        int target = clamp(item);
        boolean changed = target != currentItem;
        currentItem = target;
        showCurrentPage();
        if (changed) {
            dispatchSelected(target);
        }
    }

    private int clamp(int item) {
        int count = adapter == null ? 0 : adapter.getCount();
        return Math.max(0, Math.min(item, count - 1));
    }

    private void showCurrentPage() {
        if (adapter == null) {
            return;
        }
        // Pages are put into this view by its id.
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        adapter.showPage(this, adapter.getCount() > 0 ? currentItem : -1);
    }

    // Touch: a drag wider than the touch slop and more horizontal than vertical is taken from the
    // children; on release it turns the page if it went a third of the width (at least
    // minSwipeDistance), or was flung that way past minSwipeDistance.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleTouch(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }

    private void handleTouch(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    dispatchState(1);
                }
                if (dragging) {
                    dragBy(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int distance = Math.max(minSwipeDistance, getWidth() / 3);
                    boolean swiped = Math.abs(dx) >= distance
                            || (Math.abs(dx) >= minSwipeDistance
                                && Math.abs(velocity) >= minFlingVelocity
                                && (velocity < 0) == (dx < 0));
                    endDrag(swiped ? (dx < 0 ? currentItem + 1 : currentItem - 1) : currentItem);
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(currentItem);
                }
                resetTouch();
                break;
            default:
                break;
        }
    }

    private void resetTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Moves the shown page with the finger, as far as there is a page on that side. */
    private void dragBy(float dx) {
        int count = adapter == null ? 0 : adapter.getCount();
        if ((dx < 0 && currentItem >= count - 1) || (dx > 0 && currentItem <= 0)) {
            dx = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(dx);
        }
        int width = getWidth();
        if (width > 0 && dx != 0) {
            float offset = Math.min(Math.abs(dx) / width, 1f);
            if (dx < 0) {
                dispatchScrolled(currentItem, offset, (int) -dx);
            } else {
                dispatchScrolled(currentItem - 1, 1f - offset, (int) (width - dx));
            }
        }
    }

    private void endDrag(int target) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(0);
        }
        dispatchState(2);
        setCurrentItem(target);
        dispatchScrolled(currentItem, 0f, 0);
        dispatchState(0);
    }

    private void dispatchScrolled(int page, float offset, int offsetPixels) {
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            listener.onPageScrolled(page, offset, offsetPixels);
        }
    }

    private void dispatchState(int state) {
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelected(int page) {
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            listener.onPageSelected(page);
        }
    }
}
