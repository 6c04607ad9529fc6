package com.bellevio.bradio;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellevio.gmradio.R;

import app.theme.Theme;

import java.util.ArrayList;

/**
 * Row of indicator buttons, one for each step of the loop up to adapter.getCount(). The row is rebuilt by
 * setViewPager.
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * Uses the theme's "ColorSelected" when active and "ColorNotSelected" otherwise.
     */
    class PageIndicatorButton extends RelativeLayout {
        private Theme themeManager = null;
        private ImageView indicatorView = null;
		private Theme.ThemeListener themeListener = new IndicatorThemeListener(this);
		private boolean selected = false;
		public int page = 0;

		final void updateColors() {
			if (themeManager != null) {
				indicatorView.setColorFilter(themeManager.getColor(selected ? "ColorSelected" : "ColorNotSelected"));
			}
		}

		/**
		 * Only setActive(false) clears a button; rebuildButtons only ever sets buttons active.
		 */
		public void setActive(boolean state) {
			selected = state;
			updateColors();
		}

		/**
		 * Inflate comes before the lookup. Colors are applied once, so a new button starts in the
		 * not-selected color.
		 */
		public PageIndicatorButton(Context context) {
			super(context);
			RelativeLayout.inflate(context, R.layout.page_indicator_button, this);
            indicatorView = findViewById(R.id.ivLedIndicator);
	   		themeManager = ThemeSettings.getInstance();
			themeManager.addListener(themeListener);
    		updateColors();
    		setClickable(true);
		}
    }

	// Properties
    ViewPager viewPager = null;
    private android.support.v4.view.PagerAdapter adapter = null;
    private Context context = null;
    ArrayList<PageIndicatorButton> buttons = new ArrayList<PageIndicatorButton>();

    // initialization code common to all constructors
    void onInit() {

    }

    private DataSetObserver adapterObserver = new IndicatorDataObserver(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new IndicatorPageListener(this);

    // internal helpers
    void rebuildButtons() {
        // remove any existing buttons
        while (getChildCount() > 0) {
            removeView(getChildAt(0));
        }
        setWeightSum(10);
        buttons.clear();

        // loop through pages and create a button for each of them
        if (adapter == null)
            return;
        for (int index = 0; index < adapter.getCount(); ++index) {

            // layout params: equal weights and margins
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(5, 5, 5, 5);
            // Weights add up to the weight sum of 10; for example, 4 pages give 2.5 each.
            params.weight = 10.0f / adapter.getCount();

            // create the button
            PageIndicatorButton button = new PageIndicatorButton(getContext());

            // add it to the layout
            addView(button, params);
            buttons.add(button);

            // check state if needed
            if (viewPager.getCurrentItem() == index) {
            	button.setActive(true);
            }
            button.page = index;

            // add click listener
            button.setOnClickListener(new IndicatorItemClickListener(this));
        }
    }

    // implementation
    public void setViewPager(ViewPager viewPager) {
        // Switching pagers moves the page listener, so only one pager drives this indicator.
        if (this.viewPager != viewPager) {
            // remove page listener from the old view pager
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(pageChangeListener);
            }

            // use the view pager
            this.viewPager = viewPager;

            // connect listener to new view pager
            if (this.viewPager != null) {
                this.viewPager.addOnPageChangeListener(pageChangeListener);
            }

        }
        // switch the adapter observer if the adapter changed
        if (this.viewPager != null && (adapter != this.viewPager.getAdapter())) {
            // remove current observer
            if (adapter != null) {
                adapter.unregisterDataSetObserver(adapterObserver);
            }

            // attach adapter
            adapter = this.viewPager.getAdapter();

            // attach adapter observer
            if (adapter != null) {
                adapter.registerDataSetObserver(adapterObserver);
            }

        }
        // Buttons are rebuilt on every call, even when nothing changed.
        rebuildButtons();
    }

    // constructors
    public ViewPagerIndicator(Context context) {
        super(context);
        onInit();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onInit();
    }

}
