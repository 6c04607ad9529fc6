/*
 * Holds a mutable set of named ARGB colours and named drawables, and tells weakly held listeners
 * about each change. Every write goes through putColor or putImage, which update the map and then
 * notify, so loading from JSON, copying from another Theme and direct calls all produce one
 * callback per key. loadFromFile reads colour strings through ColorParser and images from Base64
 * text or image files; saveToFile writes the same JSON shape back, colours as hex and images as
 * Base64 PNG.
 */
package app.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Theme {
    private static HashMap<Integer, Theme> instances = new HashMap<Integer, Theme>();
    /**
     * Weak references, so registering does not keep a listener alive; entries whose referent was
     * collected are pruned lazily by notifyListeners and addListener.
     */
    private ArrayList<WeakReference<ThemeListener>> listeners;
    private HashMap<String, Integer> colors;
    /**
     * A key is removed rather than mapped to null, so containsKey and a non-null value go
     * together.
     */
    private HashMap<String, Drawable> images;

    private int version = 0;

    public Theme() {
        listeners = new ArrayList<WeakReference<ThemeListener>>();
        colors = new HashMap<String, Integer>();
        images = new HashMap<String, Drawable>();
        version = 0;
    }
    
    /**
     * Type 0 means a colour change and 1 an image change; any other value only prunes dead
     * references. Image listeners receive the current drawable, which is null after a removal.
     */
    private void notifyListeners(int type, String key) {
        for(int i = 0; i < listeners.size(); i++) {
            ThemeListener listener = listeners.get(i).get();
            if(listener == null) {
                // Removing shifts later entries down, so i steps back to visit the element now at
                // this index instead of skipping it.
                listeners.remove(i);
                i--;
                continue;
            }
            if(type == 0) {
                listener.onColorChanged(this, key);
            } else if(type == 1) {
                listener.onImageChanged(key, images.get(key));
            }
        }
    }
    
    /**
     * Each source colour goes through putColor, so each fires a colour notification here; keys
     * come from a clone of the source map and values are read back from the source with getColor.
     */
    private void copyColors(Theme theme) {
        HashMap<String, Integer> colors = (HashMap<String, Integer>)theme.colors.clone();
        Object[] keys = colors.keySet().toArray();
        for(int i = 0; i < keys.length; i ++) {
            String key = (String)keys[i];
            putColor(key, theme.getColor(key));
        }
    }
    
    /**
     * Each source drawable is copied as a new Drawable instance built from its constant state, not
     * stored as the same object.
     */
    private void copyImages(Theme theme) {
        HashMap<String, Drawable> images = (HashMap<String, Drawable>)theme.images.clone();
        Object[] keys = images.keySet().toArray();
        for(int i = 0; i < keys.length; i ++) {
            String key = (String)keys[i];
            Drawable d = theme.getImage(key);
            if(d != null) putImage(key, d.getConstantState().newDrawable());
        }
    }
    
    /**
     * A missing key returns 0, the same value as a stored fully transparent black.
     */
    public int getColor(String key) {
        Integer color = colors.get(key);
        return color == null ? 0 : color;
    }
    
    public void prepare() {
    }

    /**
     * Ignores null and any listener already registered, compared by identity, so one listener gets
     * one call per change; dead references met during the scan are dropped.
     */
    public void addListener(ThemeListener listener) {
        if(listener == null) return;
        for(int i = 0; i < listeners.size(); i++) {
            ThemeListener registered = listeners.get(i).get();
            if(registered == null) {
                listeners.remove(i);
                i--;
                continue;
            }
            if(registered == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<ThemeListener>(listener));
    }
    
    /**
     * Both maps are emptied without notification, then source entries are added with one
     * notification each; a null source leaves the theme empty, and passing this same theme also
     * empties it because clearing happens before the copy reads the maps.
     */
    public void copyFrom(Theme theme) {
        colors.clear();
        images.clear();
        
        if(theme == null) return;
        copyColors(theme);
        copyImages(theme);
    }
    
    /**
     * Like loadFromFile, but from another theme: prepare first, then its colors and images over
     * them.
     */
    public void loadFromTheme(Theme theme) {
        prepare();
        // A null source leaves existing entries untouched, unlike copyFrom which clears them.
        if(theme == null) return;
        copyColors(theme);
        copyImages(theme);
    }

    /**
     * Overwrites any earlier value and notifies even when the value is unchanged.
     */
    public void putColor(String key, int color) {
        colors.put(key, color);
        notifyListeners(0, key);
    }
    
    /**
     * A null drawable removes the key instead of storing null; listeners are notified in every
     * case, even removal of a key that was never present.
     */
    public void putImage(String key, Drawable drawable) {
        if(drawable != null) {
            images.put(key, drawable);
        } else if(images.containsKey(key)) {
            images.remove(key);
        }
        notifyListeners(1, key);
    }

    public Drawable getImage(String key) {
        if(images.containsKey(key)) {
            return images.get(key);
        }
        return null;
    }
    
    /**
     * Loads on top of existing entries without clearing, so keys absent from the file keep their
     * values; a missing file changes nothing.
     */
    public void loadFromFile(String filename) {
        prepare();
        File file = new File(filename);
        if (file.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(file));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    // Line breaks are dropped, which JSON tolerates because raw newlines cannot
                    // appear inside its strings.
                    builder.append(line);
                }
                JSONObject json = new JSONObject(builder.toString());
                // A missing "Theme" or "Colors" throws before any entry is applied; "Images" is
                // optional.
                JSONObject themeJson = json.getJSONObject("Theme");
                JSONArray colors = themeJson.getJSONArray("Colors");
                for (int i = 0; i < colors.length(); i++) {
                    JSONObject color = colors.getJSONObject(i);
                    String key = color.getString("Key");
                    String value = color.getString("Value");
                    int c;
                    // Alpha is a hex string cut to its low byte: "80" gives 128, cast to -128, so
                    // "Red" with Alpha "80" becomes 0x80FF0000.
                    if (color.has("Alpha")) {
                        c = ColorParser.parseColor(value, (byte)Integer.parseInt(color.getString("Alpha"), 16));
                    } else {
                        c = ColorParser.parseColor(value);
                    }
                    // Each colour notifies as it is read, so listeners see earlier entries even if
                    // a later one fails.
                    putColor(key, c);
                }

                if(themeJson.has("Images")) {
                    JSONArray images = themeJson.getJSONArray("Images");
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject image = images.getJSONObject(i);
                        String key = image.getString("Key");
                        String value = image.getString("Value");
                        BitmapDrawable drawable = null;
                        // Type is compared case-insensitively; a missing or other Type treats
                        // Value as Base64 image bytes.
                        if(image.has("Type") && image.getString("Type").toUpperCase().equals("FILE")) {
                            try {
                                // relative paths are resolved against the theme file's folder
                                if(!value.startsWith("/")) {
                                    if(value.startsWith("./")) {
                                        value = value.substring(2);
                                    }
                                    // For a theme file /data/themes/dark.json, "./bg.png" and
                                    // "bg.png" both become /data/themes/bg.png.
                                    value = file.getParent() + "/" + value;
                                }
                                Bitmap b = BitmapFactory.decodeFile(value);
                                if(b != null) drawable = new BitmapDrawable(b);
                            } catch (Exception e) {}
                        } else {
                            try {
                                byte[] decoded = Base64.decode(value, Base64.DEFAULT);
                                Bitmap b = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                                if(b != null) drawable = new BitmapDrawable(b);
                            } catch (Exception e) {}
                        }
                        // Images that fail to decode are skipped silently, so any image already
                        // stored under that key stays.
                        if(drawable != null) {
                            putImage(key, drawable);
                        }
                    }
                }
            } catch (Exception e) {
                // Entries applied before the failure are not rolled back.
                e.printStackTrace();
                prepare();
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {}
                }
            }
        }
    }
    
    /**
     * Returns false on any exception, from building the JSON through writing, and true once the
     * file is written and closed.
     */
    public boolean saveToFile(String filename) {
        File file = new File(filename);
        try {
            JSONObject json = new JSONObject();
            JSONObject themeObj = new JSONObject();
            themeObj.put("Name", "");

            JSONArray colors = new JSONArray();
            Object[] keys = this.colors.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                JSONObject colorObj = new JSONObject();
                colorObj.put("Key", keys[i].toString());
                // Hex without padding and with no Alpha field: 0xFF336699 becomes "ff336699",
                // which loadFromFile's hex parse turns back into the same int since alpha sits in
                // the top two digits.
                colorObj.put("Value", Integer.toHexString(this.colors.get(keys[i].toString())));
                colors.put(colorObj);
            }
            themeObj.put("Colors", colors);

            JSONArray images = new JSONArray();
            keys = this.images.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                JSONObject imageObj = new JSONObject();
                imageObj.put("Key", keys[i].toString());
                // Every stored image must be a BitmapDrawable; any other kind throws here and the
                // save returns false.
                BitmapDrawable drawable = (BitmapDrawable)this.images.get(keys[i].toString());
                Bitmap b = drawable.getBitmap();
                // Larger images are stretched to exactly 1024x600 regardless of aspect ratio:
                // 2048x600 halves in width, while 800x700 widens to 1024 and shrinks to 600.
                if(b.getWidth() > 1024 || b.getHeight() > 600) {
                    b = Bitmap.createScaledBitmap(b, 1024, 600, true);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] data = baos.toByteArray();
                // Base64.CRLF breaks the encoded text into CR LF lines, which the JSON string
                // escapes.
                imageObj.put("Value", new String(Base64.encode(data, Base64.CRLF)));
                images.put(imageObj);
            }
            themeObj.put("Images", images);
            json.put("Theme", themeObj);

            // Creates missing parent folders so the writer can open the file.
            new File(file.getParent()).mkdirs();
            try (FileWriter writer = new FileWriter(filename)) {
                writer.write(json.toString());
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    /**
     * Callbacks run on the thread that changed the theme, once per key written; onImageChanged
     * gets null when an image was removed.
     */
    public interface ThemeListener {
        public void onColorChanged(Theme theme, String name);
        public void onImageChanged(String name, Drawable drawable);
    }
}
