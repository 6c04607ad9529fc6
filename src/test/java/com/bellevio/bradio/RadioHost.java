package com.bellevio.bradio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import headunit.HeadUnitRadio;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.bellevio.gmradio.R;

/**
 * The host's part of a start under Robolectric, as Android would do it: the service is created
 * and its binder handed to bindService, the silent clip is known media, the storage permission is
 * granted. Static state the app keeps per process is dropped so each start is a new process.
 */
final class RadioHost {

    private RadioHost() {
    }

    /** A new process: the radio stand-in and the app's per-process singletons are reset. */
    static void newProcess() {
        HeadUnitRadio.reset();
        RadioService.bouquetManager = null;
        RadioService.settingsPrefs = null;
        UiSettings.appContext = null;
        setStatic(RadioDataSource.class, "instance");
        setStatic(ThemeSettings.class, "instance");
        setStatic(UiSettings.class, "theme");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on Android, unbinding does not call onServiceDisconnected.
        shadowOf(app()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Deletes the app's files on the card, as a test that touches them must first. */
    static void clearCard() {
        delete(new File("/sdcard/bradio"));
    }

    /** Writes the bouquet file the app reads at its start, as the app itself writes it. */
    static void writeBouquets(String json) throws Exception {
        File file = new File("/sdcard/bradio/bouquet.json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    /** One station of the bouquet file, named by the user, with the given alternatives' JSON. */
    static String station(String name, int frequency, String alternatives) {
        return "{\"Name\":\"\",\"UserName\":\"" + name + "\",\"Frequency\":" + frequency
                + ",\"Icon\":\"\",\"Alternatives\":[" + alternatives + "]}";
    }

    /** The shown views of a type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (root.isShown() && type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates RadioService and registers its binder, as Android does on the first bind. */
    static RadioService startService() {
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), RadioService.class), service.onBind(null));
        return service;
    }

    /** Starts the app from its launcher entry and runs until the service is bound and powered. */
    static ActivityController<MainActivity> launch() {
        startService();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), MainActivity.class);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle(1500);
        return controller;
    }

    /** Clicks the settings toggle, then the main menu's entry. */
    static AlertDialog menu(MainActivity main, int entry) {
        main.settingsToggle.findViewById(R.id.ivToggleButtonBackground).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(entry);
        idle(0);
        return menu;
    }

    /** Opens a main-menu entry and starts the activity it asks for, as Android would. */
    static <T extends Activity> T openFromMenu(MainActivity main, int entry, Class<T> type) {
        menu(main, entry);
        T activity = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(100);
        return activity;
    }

    /** Runs the main looper, and its delayed messages up to ms from now. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sends a radio report as the head unit does, and lets the app handle it. */
    static void report(String extra, Object value) {
        Intent intent = new Intent("com.hct.radio.report");
        if (value instanceof Integer) {
            intent.putExtra(extra, (Integer) value);
        } else if (value instanceof byte[]) {
            intent.putExtra(extra, (byte[]) value);
        } else {
            intent.putExtra(extra, (String) value);
        }
        app().sendBroadcast(intent);
        idle(0);
    }

    /** Draws the activity's window into a PNG file. */
    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void setStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
