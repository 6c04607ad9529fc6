package com.bellevio.bradio;

import android.support.v4.view.ViewPager;

class IndicatorPageListener
implements ViewPager.f {
    final ViewPagerIndicator indicator;

    IndicatorPageListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void a(int n, float f, int n2) {
    }

    @Override
    public void a(int n) {
    }

    /**
     * Marks only the button at the selected index active and all others inactive, which assumes
     * the buttons are in page order.
     */
    @Override
    public void b(int n) {
        int i = 0;
        while (i < this.indicator.buttons.size()) {
            this.indicator.buttons.get(i).setActive(i == n);
            ++i;
        }
    }
}
