/*
 * Recolours one page indicator button whenever any theme colour changes, whatever its colour id.
 * Image changes are ignored.
 */
package com.bellevio.bradio;

import android.graphics.drawable.Drawable;

import app.theme.Theme;

class IndicatorThemeListener implements Theme.ThemeListener {
    final ViewPagerIndicator.PageIndicatorButton indicatorItem;

    IndicatorThemeListener(ViewPagerIndicator.PageIndicatorButton pageIndicatorButton) {
        this.indicatorItem = pageIndicatorButton;
    }

    @Override
    public void onColorChanged(Theme theme, String colorId) {
        this.indicatorItem.updateColors();
    }

    @Override
    public void onImageChanged(String imageId, Drawable image) {
    }
}
