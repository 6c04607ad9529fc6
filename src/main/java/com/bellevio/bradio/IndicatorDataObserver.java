/*
 * Keeps a ViewPagerIndicator's buttons in line with its adapter. A data change and an invalidation
 * both rebuild the buttons, so pages that are added or removed gain or lose their button.
 */
package com.bellevio.bradio;

import android.database.DataSetObserver;

class IndicatorDataObserver
extends DataSetObserver {
    final ViewPagerIndicator indicator;

    IndicatorDataObserver(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        this.indicator.rebuildButtons();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        this.indicator.rebuildButtons();
    }
}
