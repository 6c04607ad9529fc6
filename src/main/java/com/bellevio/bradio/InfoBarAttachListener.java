/*
 * Ties an InfoBar's service binding to its window attachment: attach calls bindToService and
 * detach calls unbindFromService, so a bar that is attached again binds again.
 */
package com.bellevio.bradio;

import android.view.View;

class InfoBarAttachListener implements View.OnAttachStateChangeListener {
    final InfoBar infoBar;
    InfoBarAttachListener(InfoBar parentBar){
        infoBar = parentBar;
    }
    @Override
    public void onViewAttachedToWindow(View view) {
        infoBar.bindToService();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        infoBar.unbindFromService();
    }
}
