/*
 * Turns a colour string into a 32-bit ARGB int, either by a case-insensitive lookup in a table of
 * named colours or by reading the string as hexadecimal digits. The table is a static map filled
 * once, lazily, on the first parseColor call. The volatile flag plus the synchronized loader with
 * its own re-check keep concurrent first calls from filling it twice. The two-argument overload
 * reuses the plain parse and then replaces the top byte with a caller-supplied alpha.
 */
package app.theme;

import java.util.HashMap;

public class ColorParser {
    /**
     * Keys are trimmed, upper-cased names and every shown value has alpha 0xFF; written only
     * inside loadNamedColors and read without locking afterwards.
     */
    private static HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
    /**
     * Set to true only as the last step of loadNamedColors, so a thread that sees true through
     * this volatile read also sees every entry.
     */
    private static volatile boolean initialized = false;
    
    public static int parseColor(String colorString) {
        // Cheap unlocked check on each call; the locked re-check inside loadNamedColors decides
        // whether filling actually happens.
        if(initialized == false) {
            loadNamedColors();
        }
        
        // Stays 0, fully transparent black, when the string is neither a known name nor valid hex,
        // so a failed parse looks the same as the input "0".
        int color = 0;
        
        // Lookup upper-cases the input but does not trim it, so "red" and "RED" both give
        // 0xFFFF0000 while " red" misses and falls through to hex parsing; a null string throws
        // NullPointerException here.
        if(ColorParser.colorMap.containsKey(colorString.toUpperCase())) {
            color = ColorParser.colorMap.get(colorString.toUpperCase());
        } else {
            try {
                // Parsed as a long so eight-digit values above 0x7FFFFFFF are accepted, then the
                // cast keeps the low 32 bits: "ff336699" becomes 0xFF336699, while six digits
                // leave alpha at zero, "336699" giving 0x00336699, and a leading "#" throws.
                color = (int)Long.parseLong(colorString, 16);
            } catch(Exception x) {
                // Failures are only printed; the method still returns 0 rather than passing the
                // exception on.
                x.printStackTrace();
            }
        }
        return color;
    }

    /**
     * The mask keeps only the RGB bits of the parsed colour and alpha becomes the top byte; &
     * binds tighter than |, so the mask applies to color alone.
     */
    public static int parseColor(String colorString, byte alpha) {
        int color = parseColor(colorString);
        // The byte is sign-extended before the shift but the extra bits fall off the top, so alpha
        // (byte)0x80 = -128 yields 0x80000000, and "Red" becomes 0x00FF0000 | 0x80000000 =
        // 0x80FF0000.
        return color & 0xffffff | (alpha << 24);
    }

    /**
     * Synchronized so one thread fills the map; the early return covers a thread that waited on
     * the lock while another was filling.
     */
    private static synchronized void loadNamedColors() {
        if(initialized) return;
        putColor("AliceBlue", 0xFFF0F8FF);
        putColor("AntiqueWhite", 0xFFFAEBD7);
        putColor("Aqua", 0xFF00FFFF);
        putColor("Aquamarine", 0xFF7FFFD4);
        putColor("Azure", 0xFFF0FFFF);
        putColor("Beige", 0xFFF5F5DC);
        putColor("Bisque", 0xFFFFE4C4);
        putColor("Black", 0xFF000000);
        putColor("BlanchedAlmond", 0xFFFFEBCD);
        putColor("Blue", 0xFF0000FF);
        putColor("BlueViolet", 0xFF8A2BE2);
        putColor("Brown", 0xFFA52A2A);
        putColor("BurlyWood", 0xFFDEB887);
        putColor("CadetBlue", 0xFF5F9EA0);
        putColor("Chartreuse", 0xFF7FFF00);
        putColor("Chocolate", 0xFFD2691E);
        putColor("Coral", 0xFFFF7F50);
        putColor("CornflowerBlue", 0xFF6495ED);
        putColor("Cornsilk", 0xFFFFF8DC);
        putColor("Crimson", 0xFFDC143C);
        putColor("Cyan", 0xFF00FFFF);
        putColor("DarkBlue", 0xFF00008B);
        putColor("DarkCyan", 0xFF008B8B);
        putColor("DarkGoldenRod", 0xFFB8860B);
        // Both spellings of gray are separate keys with equal values, because lookup matches names
        // exactly apart from case.
        putColor("DarkGray", 0xFFA9A9A9);
        putColor("DarkGrey", 0xFFA9A9A9);
        putColor("DarkGreen", 0xFF006400);
        putColor("DarkKhaki", 0xFFBDB76B);
        putColor("DarkMagenta", 0xFF8B008B);
        putColor("DarkOliveGreen", 0xFF556B2F);
        putColor("DarkOrange", 0xFFFF8C00);
        putColor("DarkOrchid", 0xFF9932CC);
        putColor("DarkRed", 0xFF8B0000);
        putColor("DarkSalmon", 0xFFE9967A);
        putColor("DarkSeaGreen", 0xFF8FBC8F);
        putColor("DarkSlateBlue", 0xFF483D8B);
        putColor("DarkSlateGray", 0xFF2F4F4F);
        putColor("DarkSlateGrey", 0xFF2F4F4F);
        putColor("DarkTurquoise", 0xFF00CED1);
        putColor("DarkViolet", 0xFF9400D3);
        putColor("DeepPink", 0xFFFF1493);
        putColor("DeepSkyBlue", 0xFF00BFFF);
        putColor("DimGray", 0xFF696969);
        putColor("DimGrey", 0xFF696969);
        putColor("DodgerBlue", 0xFF1E90FF);
        putColor("FireBrick", 0xFFB22222);
        putColor("FloralWhite", 0xFFFFFAF0);
        putColor("ForestGreen", 0xFF228B22);
        putColor("Fuchsia", 0xFFFF00FF);
        putColor("Gainsboro", 0xFFDCDCDC);
        putColor("GhostWhite", 0xFFF8F8FF);
        putColor("Gold", 0xFFFFD700);
        putColor("GoldenRod", 0xFFDAA520);
        putColor("Gray", 0xFF808080);
        putColor("Grey", 0xFF808080);
        putColor("Green", 0xFF008000);
        putColor("GreenYellow", 0xFFADFF2F);
        putColor("HoneyDew", 0xFFF0FFF0);
        putColor("HotPink", 0xFFFF69B4);
        putColor("IndianRed", 0xFFCD5C5C);
        putColor("Indigo", 0xFF4B0082);
        putColor("Ivory", 0xFFFFFFF0);
        putColor("Khaki", 0xFFF0E68C);
        putColor("Lavender", 0xFFE6E6FA);
        putColor("LavenderBlush", 0xFFFFF0F5);
        putColor("LawnGreen", 0xFF7CFC00);
        putColor("LemonChiffon", 0xFFFFFACD);
        putColor("LightBlue", 0xFFADD8E6);
        putColor("LightCoral", 0xFFF08080);
        putColor("LightCyan", 0xFFE0FFFF);
        putColor("LightGoldenRodYellow", 0xFFFAFAD2);
        putColor("LightGray", 0xFFD3D3D3);
        putColor("LightGrey", 0xFFD3D3D3);
        putColor("LightGreen", 0xFF90EE90);
        putColor("LightPink", 0xFFFFB6C1);
        putColor("LightSalmon", 0xFFFFA07A);
        putColor("LightSeaGreen", 0xFF20B2AA);
        putColor("LightSkyBlue", 0xFF87CEFA);
        putColor("LightSlateGray", 0xFF778899);
        putColor("LightSlateGrey", 0xFF778899);
        putColor("LightSteelBlue", 0xFFB0C4DE);
        putColor("LightYellow", 0xFFFFFFE0);
        putColor("Lime", 0xFF00FF00);
        putColor("LimeGreen", 0xFF32CD32);
        putColor("Linen", 0xFFFAF0E6);
        putColor("Magenta", 0xFFFF00FF);
        putColor("Maroon", 0xFF800000);
        putColor("MediumAquaMarine", 0xFF66CDAA);
        putColor("MediumBlue", 0xFF0000CD);
        putColor("MediumOrchid", 0xFFBA55D3);
        putColor("MediumPurple", 0xFF9370DB);
        putColor("MediumSeaGreen", 0xFF3CB371);
        putColor("MediumSlateBlue", 0xFF7B68EE);
        putColor("MediumSpringGreen", 0xFF00FA9A);
        putColor("MediumTurquoise", 0xFF48D1CC);
        putColor("MediumVioletRed", 0xFFC71585);
        putColor("MidnightBlue", 0xFF191970);
        putColor("MintCream", 0xFFF5FFFA);
        putColor("MistyRose", 0xFFFFE4E1);
        putColor("Moccasin", 0xFFFFE4B5);
        putColor("NavajoWhite", 0xFFFFDEAD);
        putColor("Navy", 0xFF000080);
        putColor("OldLace", 0xFFFDF5E6);
        putColor("Olive", 0xFF808000);
        putColor("OliveDrab", 0xFF6B8E23);
        putColor("Orange", 0xFFFFA500);
        putColor("OrangeRed", 0xFFFF4500);
        putColor("Orchid", 0xFFDA70D6);
        putColor("PaleGoldenRod", 0xFFEEE8AA);
        putColor("PaleGreen", 0xFF98FB98);
        putColor("PaleTurquoise", 0xFFAFEEEE);
        putColor("PaleVioletRed", 0xFFDB7093);
        putColor("PapayaWhip", 0xFFFFEFD5);
        putColor("PeachPuff", 0xFFFFDAB9);
        putColor("Peru", 0xFFCD853F);
        putColor("Pink", 0xFFFFC0CB);
        putColor("Plum", 0xFFDDA0DD);
        putColor("PowderBlue", 0xFFB0E0E6);
        putColor("Purple", 0xFF800080);
        putColor("RebeccaPurple", 0xFF663399);
        putColor("Red", 0xFFFF0000);
        putColor("RosyBrown", 0xFFBC8F8F);
        putColor("RoyalBlue", 0xFF4169E1);
        putColor("SaddleBrown", 0xFF8B4513);
        putColor("Salmon", 0xFFFA8072);
        putColor("SandyBrown", 0xFFF4A460);
        putColor("SeaGreen", 0xFF2E8B57);
        putColor("SeaShell", 0xFFFFF5EE);
        putColor("Sienna", 0xFFA0522D);
        putColor("Silver", 0xFFC0C0C0);
        putColor("SkyBlue", 0xFF87CEEB);
        putColor("SlateBlue", 0xFF6A5ACD);
        putColor("SlateGray", 0xFF708090);
        putColor("SlateGrey", 0xFF708090);
        putColor("Snow", 0xFFFFFAFA);
        putColor("SpringGreen", 0xFF00FF7F);
        putColor("SteelBlue", 0xFF4682B4);
        putColor("Tan", 0xFFD2B48C);
        putColor("Teal", 0xFF008080);
        putColor("Thistle", 0xFFD8BFD8);
        putColor("Tomato", 0xFFFF6347);
        putColor("Turquoise", 0xFF40E0D0);
        putColor("Violet", 0xFFEE82EE);
        putColor("Wheat", 0xFFF5DEB3);
        putColor("White", 0xFFFFFFFF);
        putColor("WhiteSmoke", 0xFFF5F5F5);
        putColor("Yellow", 0xFFFFFF00);
        putColor("YellowGreen", 0xFF9ACD32);
        // Set only after every entry is in the map, so the unlocked check in parseColor cannot
        // skip loading while the table is partial.
        initialized = true;
    }
    
    /**
     * Upper-cases like the lookup in parseColor and also trims, so no table key carries
     * surrounding spaces.
     */
    private static void putColor(String name, int color) {
        colorMap.put(name.trim().toUpperCase(), color);
    }
}
