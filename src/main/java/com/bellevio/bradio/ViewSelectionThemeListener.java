/*
 * Calls setSelected with the station button's own selected flag on every theme colour change, so
 * the selection styling is set again under the new theme. Image changes are ignored.
 */
package com.bellevio.bradio;

import android.graphics.drawable.Drawable;

import app.theme.Theme;

class ViewSelectionThemeListener implements Theme.ThemeListener {
    final StationButton view;

    ViewSelectionThemeListener(StationButton stationButton) {
        this.view = stationButton;
    }

    @Override
    public void onColorChanged(Theme theme, String colorId) {
        this.view.setSelected(this.view.selected);
    }

    @Override
    public void onImageChanged(String imageId, Drawable image) {
    }
}
