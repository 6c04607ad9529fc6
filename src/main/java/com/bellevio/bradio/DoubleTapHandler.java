package com.bellevio.bradio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Fires 300 ms after a lone tap on the wallpaper button: the tap count is reset and an image
 * picker is opened, whose result ThemeEditor.onActivityResult reads.
 */
class DoubleTapHandler extends Handler {
    final ThemeWallpaperClickListener listener;

    DoubleTapHandler(ThemeWallpaperClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.tapCount = 0;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        listener.editor.startActivityForResult(intent, ThemeEditor.wallpaperRequestCode);
    }
}
