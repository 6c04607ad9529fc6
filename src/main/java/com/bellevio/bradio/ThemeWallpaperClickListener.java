/*
 * Click handler that clears the theme's wallpaper image on a double tap. The first tap starts a
 * 300 ms message on a DoubleTapHandler built with this listener. A second tap cancels that
 * message, stores a null Wallpaper image, resets the count and refreshes the theme views.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.view.View;

class ThemeWallpaperClickListener implements View.OnClickListener {
    final ThemeEditor editor;
    int tapCount;
    Handler tapHandler;

    ThemeWallpaperClickListener(ThemeEditor editor) {
        this.editor = editor;
        tapCount = 0;
        this.tapHandler = new DoubleTapHandler(this);
    }

    @Override
    public void onClick(View v) {
        tapCount += 1;
        if (tapCount == 1) {
            tapHandler.sendEmptyMessageDelayed(0, 300);
        } else {
            tapHandler.removeMessages(0);
            editor.themeManager.putImage("Wallpaper", null);
            tapCount = 0;
            editor.updateThemeViews();
        }
    }
}
