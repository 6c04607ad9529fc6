/*
 * Process-wide UI settings kept in one static SettingsStore. They cover frequency bar visibility,
 * fullscreen, font scale, the back button action and the item lists of four info bars. Defaults
 * are set in the static initializer. init loads saved values from a JSON file in the app's files
 * directory, and after that every change to any setting rewrites the whole file through the
 * store's listener. The class also holds a single lazily loaded Theme and builds the settings page
 * with a panel for each setting except font scale.
 */
package com.bellevio.bradio;

import android.content.Context;

import app.settings.BoolSetting;
import app.settings.BoolSettingPanel;
import app.settings.DropDownPanel;
import app.settings.FlagSetting;
import app.settings.InfoBarEditorPanel;
import app.settings.IntSetting;
import app.settings.SettingsStore;
import app.theme.Theme;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;

import org.json.JSONObject;

public class UiSettings {
    /**
     * Every setting below is registered with this store in the static block, and its listener does
     * the saving.
     */
    private static SettingsStore settings = new SettingsStore();
    private static BoolSetting freqBarVisible = new BoolSetting("FreqBarVisible");
    private static BoolSetting fullscreen = new BoolSetting("Fullscreen");
    /**
     * Holds ten times the font scale as an integer, so 10 means 1.0 and 12 means 1.2.
     */
    private static IntSetting fontScale = new IntSetting("FontScale");
    /**
     * Panel labels in createSettingsPage: 0 is Exit, 1 is Hide, 2 is Notify; MainActivity's
     * onKeyDown handles 1 and 2 and passes any other value to the default back handling.
     */
    private static IntSetting backButtonAction = new IntSetting("BackButtonAction");

    private static FlagSetting topLeftInfoBarItems = new FlagSetting("TopLeftInfoBarItems");
    private static FlagSetting topRightInfoBarItems = new FlagSetting("TopRightInfoBarItems");
    private static FlagSetting topCenterInfoBarItems = new FlagSetting("TopCenterInfoBarItems");
    private static FlagSetting bottomCenterInfoBarItems = new FlagSetting("BottomCenterInfoBarItems");

    /**
     * Set by the first init call with a non-null context; while it is null nothing is saved and
     * getThemePath falls back to a relative path.
     */
    static Context appContext = null;

    private static final SettingsStore.SettingsValueListener settingsListener =
            new SettingsStore.SettingsValueListener() {
                @Override
                public void onValueChanged(String key, Object value) {
                    if(appContext != null) {
                        // Each change rewrites the full JSON of all settings, not only the key
                        // that changed.
                        saveSettings(getSettingsFilePath(appContext));
                    }
                }
            };

    static {
        // Defaults are set here, before init loads the file, so saved values loaded later replace
        // them.
        freqBarVisible.setBoolValue(false);
        freqBarVisible.setDisplayName("Show Frequency Bar");
        fullscreen.setBoolValue(false);
        fullscreen.setDisplayName("Fullscreen On");
        fontScale.setIntValue(10);
        fontScale.setDisplayName("Font Scale Facor");
        backButtonAction.setIntValue(2);

        // default items of the info bars
        topLeftInfoBarItems.addItem(-2147483647);
        topLeftInfoBarItems.addItem(-2147483646);
        topLeftInfoBarItems.addItem(-2147483644);
        topLeftInfoBarItems.loadDefaults();

        topCenterInfoBarItems.addItem(-2147483640);
        topCenterInfoBarItems.loadDefaults();

        topRightInfoBarItems.addItem(-2147483520);
        topRightInfoBarItems.loadDefaults();

        bottomCenterInfoBarItems.loadDefaults();

        settings.addListener(settingsListener);
        settings.addSetting(freqBarVisible);
        settings.addSetting(fullscreen);
        settings.addSetting(fontScale);
        settings.addSetting(backButtonAction);
        settings.addSetting(topLeftInfoBarItems);
        settings.addSetting(topCenterInfoBarItems);
        settings.addSetting(topRightInfoBarItems);
        settings.addSetting(bottomCenterInfoBarItems);
    }

    public static void setFontScale(float scale) {
        // Clamps the scale to 0.1..2 and truncates to tenths: 0.05 is stored as 1, 2.5 as 20, and
        // 1.25 becomes 12.5, stored as 12.
        if(scale <= 0.1) scale = 0.1f;
        if(scale > 2f) scale = 2f;
        fontScale.setIntValue((int)(scale*10.0f));
    }

    public static void init(Context context) {
        // Only the first call with a context acts, so later calls from MainActivity are harmless;
        // a null context leaves appContext null, so a later call can still initialise.
        if(appContext != null) {
            return;
        }
        appContext = context;
        if(context != null) {
            loadSettings(getSettingsFilePath(context));
        }
    }

    static void loadSettings(String path) {
        FileReader fileStream = null;
        File settingsFile = new File(path);
        // A missing file leaves all current values, the defaults on first run, in place.
        if(!settingsFile.exists()) return;
        try {
            fileStream = new FileReader(settingsFile);
            BufferedReader reader = new BufferedReader(fileStream);
            StringBuilder fileContent = new StringBuilder();
            String nextLine;
            // readLine drops the line breaks, so the lines are joined directly, which JSON parsing
            // accepts because a newline outside a string is only whitespace.
            while ((nextLine = reader.readLine()) != null) {
                fileContent.append(nextLine);
            }
            JSONObject newSettings = new JSONObject(fileContent.toString());
            // Any read or parse exception is caught and ignored, so a corrupt file does not stop
            // startup.
            settings.loadFromJson(newSettings);
        }
        catch (Exception ex) {
            //error loading settings
        }
        finally {
            if(fileStream != null) {
                try {
                    fileStream.close();
                }
                catch (Exception ex2) {

                }
            }
        }
    }

    private static void saveSettings(String path) {
        try {
            File settingsFile = new File(path);

            // Creates the file's parent directory when missing; mkdirs on an existing directory
            // just returns false.
            new File(settingsFile.getParent()).mkdirs();

            JSONObject settingsJson = settings.toJson();
            FileWriter writer = null;
            try {
                // FileWriter truncates and overwrites the existing file.
                writer = new FileWriter(path);
                writer.write(settingsJson.toString());
            }
            finally {
                // Closing in finally releases the file even when the write throws; an exception
                // from close is swallowed by the outer catch.
                if(writer != null) {
                    writer.close();
                }
            }
        }
        catch (Exception ex) {
            //could not save settings
        }
    }

    static String getSettingsFilePath(Context context) {
        // For example, a files directory of /data/x/files gives /data/x/files/UiSettings.json.
        return context.getFilesDir() + "/UiSettings.json";
    }

    public static void setFreqBarVisible(boolean value) {
        freqBarVisible.setBoolValue(value);
    }

    public static boolean isFreqBarVisible() {
        return freqBarVisible.isChecked();
    }

    public static int getBackButtonAction() {
        return backButtonAction.getIntValue();
    }

    public static boolean isFullscreen() {
        return fullscreen.isChecked();
    }

    public static float getFontScale() {
        // Converts the stored tenths back: 10 gives 1.0 and 12 gives 1.2.
        return (fontScale.getIntValue())/(10.0f);
    }

    public static void setFullscreen(boolean value) {
        fullscreen.setBoolValue(value);
    }

    public static List<Integer> getTopLeftInfoBarItems() {
        return topLeftInfoBarItems.getItems();
    }

    public static FlagSetting getTopLeftInfoBarItemsSetting() {
        return topLeftInfoBarItems;
    }

    public static List<Integer> getTopRightInfoBarItems() {
        return topRightInfoBarItems.getItems();
    }

    public static FlagSetting getTopRightInfoBarItemsSetting() {
        return topRightInfoBarItems;
    }

    public static List<Integer> getTopCenterInfoBarItems() {
        return topCenterInfoBarItems.getItems();
    }

    public static FlagSetting getTopCenterInfoBarItemsSetting() {
        return topCenterInfoBarItems;
    }

    public static List<Integer> getBottomCenterInfoBarItems() {
        return bottomCenterInfoBarItems.getItems();
    }

    public static FlagSetting getBottomCenterInfoBarItemsSetting() {
        return bottomCenterInfoBarItems;
    }

    public static void addListener(SettingsStore.SettingsValueListener listener) {
        settings.addListener(listener);
    }

    public static void removeListener(SettingsStore.SettingsValueListener listener) {
        settings.removeListener(listener);
    }

    private static Theme theme = null;

    /**
     * The one theme kept by the UI settings, loaded once from getThemePath.
     */
    public static Theme getTheme() {
        // A call made before init loads from the relative fallback path and keeps that instance.
        if(theme == null) {
            theme = new Theme();
            theme.loadFromFile(getThemePath());
        }
        return theme;
    }

    public static String getThemePath() {
        if(appContext != null) {
            return appContext.getFilesDir() + "/theme.json";
        }
        else
            return "theme.json";
    }

    /**
     * Every panel goes into the same "UI Settings" group; fontScale has no panel here.
     */
    public static GroupedViewFragment createSettingsPage(Context context) {
        GroupedViewFragment page = new GroupedViewFragment();
        page.addToGroup(new BoolSettingPanel(context, freqBarVisible), "UI Settings");
        page.addToGroup(new BoolSettingPanel(context, fullscreen), "UI Settings");
        page.addToGroup(new InfoBarEditorPanel(context, topLeftInfoBarItems), "UI Settings");
        page.addToGroup(new InfoBarEditorPanel(context, topCenterInfoBarItems), "UI Settings");
        page.addToGroup(new InfoBarEditorPanel(context, topRightInfoBarItems), "UI Settings");
        page.addToGroup(new InfoBarEditorPanel(context, bottomCenterInfoBarItems), "UI Settings");
        DropDownPanel backbtnPanel = new DropDownPanel(context, backButtonAction);
        page.addToGroup(backbtnPanel, "UI Settings");
        // Labels are set by option index, so the order of these three calls does not matter.
        backbtnPanel.setOptionLabel(0, "Exit");
        backbtnPanel.setOptionLabel(2, "Notify");
        backbtnPanel.setOptionLabel(1, "Hide");

        return page;
    }
}
