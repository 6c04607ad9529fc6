/*
 * Follows the ViewPager so the indicator shows which page is current: selecting a page makes the
 * button at that index active and every other button inactive. Scroll events are ignored.
 */
package com.bellevio.bradio;

import android.support.v4.view.ViewPager;

class IndicatorPageListener
implements ViewPager.OnPageChangeListener {
    final ViewPagerIndicator indicator;

    IndicatorPageListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        int i = 0;
        while (i < this.indicator.buttons.size()) {
            // Button index is taken to equal page number, so a position past the last button
            // leaves every button inactive.
            this.indicator.buttons.get(i).setActive(i == position);
            ++i;
        }
    }
}
