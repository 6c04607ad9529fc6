/*
 * Robolectric tests of Theme: loading colours and images from a JSON file, saving and reloading,
 * skipping an image that does not decode, copying another theme with listener notices, and
 * ColorParser's names and hex forms. Each test starts a new process and clears the card before
 * writing its files. The png helper builds blank images of a given size and is also used by
 * ThemeEditorTest.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import app.theme.ColorParser;
import app.theme.Theme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Before
    public void setUp() {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is blank; only its width and height are checked after decoding.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void write(String path, byte[] data) throws Exception {
        // Parent folders are made first so a path under a new folder can be written.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    @Test
    public void loadFromFileReadsAlphaFileAndBase64Images() throws Exception {
        write("/sdcard/bradio/themes/img/bg.png", png(6, 3));
        // Colour A is a name, B six hex digits with a separate Alpha of 80, and C eight digits;
        // image W is a file path relative to the theme file's folder, and X is inline Base64.
        write("/sdcard/bradio/themes/t.json", ("{\"Theme\":{\"Colors\":["
                + "{\"Key\":\"A\",\"Value\":\"red\"},{\"Key\":\"B\",\"Value\":\"336699\",\"Alpha\":\"80\"},"
                + "{\"Key\":\"C\",\"Value\":\"ff336699\"}],\"Images\":["
                + "{\"Key\":\"W\",\"Value\":\"./img/bg.png\",\"Type\":\"file\"},"
                + "{\"Key\":\"X\",\"Value\":\"" + Base64.encodeToString(png(5, 2), Base64.CRLF) + "\"}]}}")
                .getBytes("UTF-8"));
        Theme theme = new Theme();
        theme.loadFromFile("/sdcard/bradio/themes/t.json");
        assertEquals(0xFFFF0000, theme.getColor("A"));
        // B's Alpha becomes the top byte: 80 with 336699 gives 0x80336699.
        assertEquals(0x80336699, theme.getColor("B"));
        assertEquals(0xFF336699, theme.getColor("C"));
        assertEquals(6, theme.getImage("W").getIntrinsicWidth());
        assertEquals(5, theme.getImage("X").getIntrinsicWidth());

        // Saving and loading again keeps the alpha and both images, compared by size.
        theme.saveToFile("/sdcard/bradio/themes/copy.json");
        Theme copy = new Theme();
        copy.loadFromFile("/sdcard/bradio/themes/copy.json");
        assertEquals(0x80336699, copy.getColor("B"));
        assertEquals(0xFFFF0000, copy.getColor("A"));
        assertEquals(3, copy.getImage("W").getIntrinsicHeight());
        assertEquals(2, copy.getImage("X").getIntrinsicHeight());
    }

    /** Native graphics, as on a device: data that is no image decodes to nothing and is skipped. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void undecodableImageKeepsTheOneBefore() throws Exception {
        // The bad X entry comes after a good one, so the 5-wide image must survive it and saving
        // must still succeed.
        write("/sdcard/bradio/themes/t.json", ("{\"Theme\":{\"Colors\":[],\"Images\":["
                + "{\"Key\":\"X\",\"Value\":\"" + Base64.encodeToString(png(5, 2), Base64.CRLF) + "\"},"
                + "{\"Key\":\"X\",\"Value\":\"AAAA\"}]}}").getBytes("UTF-8"));
        Theme theme = new Theme();
        theme.loadFromFile("/sdcard/bradio/themes/t.json");
        assertEquals(5, theme.getImage("X").getIntrinsicWidth());
        assertTrue(theme.saveToFile("/sdcard/bradio/themes/copy.json"));
    }

    @Test
    public void copyFromReplacesColoursAndImagesAndTellsListeners() {
        Theme source = new Theme();
        source.putColor("A", 1);
        BitmapDrawable image = new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        source.putImage("W", image);
        Theme theme = new Theme();
        theme.putColor("Old", 2);
        List<String> heard = new ArrayList<>();
        Theme.ThemeListener listener = new Theme.ThemeListener() {
            @Override
            public void onColorChanged(Theme t, String name) {
                heard.add(name + "=" + t.getColor(name));
            }

            @Override
            public void onImageChanged(String name, Drawable drawable) {
                heard.add(name);
            }
        };
        theme.addListener(listener);
        theme.copyFrom(source);
        // Only A's new value and W are heard; removing Old raises no notice.
        assertEquals(List.of("A=1", "W"), heard);
        // copyFrom drops colours the source lacks, and a missing colour reads as 0.
        assertEquals(0, theme.getColor("Old"));
        // The image is copied into a new drawable of the same size, not shared.
        assertNotSame(image, theme.getImage("W"));
        assertEquals(4, theme.getImage("W").getIntrinsicWidth());
        // Copying from null clears the images.
        theme.copyFrom(null);
        assertNull(theme.getImage("W"));
    }

    @Test
    public void colorParserReadsNamesAndHex() {
        // Names ignore case, and Grey is 0xFF808080.
        assertEquals(0xFF6495ED, ColorParser.parseColor("cornflowerBLUE"));
        assertEquals(0xFF808080, ColorParser.parseColor("Grey"));
        // Eight hex digits keep their alpha; six digits give alpha 0, and a leading # is not
        // accepted, giving 0.
        assertEquals(0xFF336699, ColorParser.parseColor("FF336699"));
        assertEquals(0x00336699, ColorParser.parseColor("336699"));
        assertEquals(0, ColorParser.parseColor("#336699"));
        // The byte argument sets the alpha of a named colour: Red with 0x80 is 0x80FF0000.
        assertEquals(0x80FF0000, ColorParser.parseColor("Red", (byte) 0x80));
    }
}
