/*
 * Turns a tap on a page indicator button into a page change on the indicator's ViewPager, using
 * the page number stored in the button. Nothing happens while no pager is attached.
 */
package com.bellevio.bradio;

import android.view.View;

class IndicatorItemClickListener
implements View.OnClickListener {
    final ViewPagerIndicator indicator;

    IndicatorItemClickListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (this.indicator.viewPager != null) {
            // The clicked view must be a PageIndicatorButton, or the cast throws.
            this.indicator.viewPager.setCurrentItem(((ViewPagerIndicator.PageIndicatorButton)v).page);
        }
    }
}
