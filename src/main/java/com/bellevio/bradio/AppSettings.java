/*
 * Holds the radio's persisted state in static fields and a SettingsStore, shared by every caller
 * in the process. loadSettings fills the fields from the default SharedPreferences and then fills
 * the store from a settings.json file in the app's files directory. saveSettings writes both back
 * the same way. Setters only change memory, so callers pair them with saveSettings, as the click
 * listeners do. Until loadSettings runs, the getters return the field initialisers.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import app.settings.BoolSetting;
import app.settings.IntSetting;
import app.settings.SettingsStore;

import org.json.JSONObject;

/**
 * Radio App settings, not to be confused with UI settings
 */
public class AppSettings {
    /**
     * Static, so the settings registered in the static block below exist before any load or save.
     */
    private static SettingsStore settingsStore = new SettingsStore();

    static {
        settingsStore.addSetting(new IntSetting("AfThreshold", 0, 30, 10));
        // The threshold value is forced to 30 here, and loadSettings can replace it from
        // settings.json.
        settingsStore.setSettingValue("AfThreshold", 30);

        settingsStore.addSetting(new BoolSetting("Fullscreen"));
    }

    private static String bouquetName = "";
    private static int stationIndex = 0;
    private static int frequency = 0;
    private static boolean taOn = false;
    private static boolean afOn = false;
    private static boolean stereoOn = true;
    private static int autoScanThreshold = 30;

    public static void setFrequency(int freq) {
        frequency = freq;
    }


    public static void loadSettings(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        stationIndex = prefs.getInt("stationIndex", 0);
        bouquetName = prefs.getString("bouquetName", "");
        // Defaults apply only when a key was never saved; autoScanThreshold reads 20 here, while
        // its field starts at 30.
        frequency = prefs.getInt("frequency", 87500000);
        taOn = prefs.getBoolean("taOn", false);
        afOn = prefs.getBoolean("afOn", false);
        stereoOn = prefs.getBoolean("stereoOn", true);
        autoScanThreshold = prefs.getInt("autoScanThreshold", 20);

        // The JSON file holds only the SettingsStore entries; the plain fields live in
        // SharedPreferences.
        File jsonFile = new File(ctx.getFilesDir() + "/settings.json");
        if (jsonFile.exists()) {
            BufferedReader rdr = null;
            try {
                rdr = new BufferedReader(new FileReader(jsonFile));

                StringBuilder builder = new StringBuilder();
                String line = null;
                // Lines are joined without separators, which JSON parsing does not need.
                while ((line = rdr.readLine()) != null) {
                    builder.append(line);
                }

                // Any read or parse error is caught below and dropped, and loadSettings returns
                // normally without reporting it.
                JSONObject root = new JSONObject(builder.toString());
                settingsStore.loadFromJson(root);
            } catch (Exception e) {

            } finally {
                try {
                    rdr.close();
                } catch (Exception e) {

                }
            }


        }
    }

    public static void setBouquetName(String bouquetName) {
        AppSettings.bouquetName = bouquetName;
        // A null name is stored as the empty string instead.
        if (AppSettings.bouquetName == null) {
            AppSettings.bouquetName = "";
        }
    }

    public static void setAfOn(boolean afOn) {
        AppSettings.afOn = afOn;
    }

    public static boolean isAfOn() {
        return afOn;
    }

    public static int getAutoScanThreshold() {
        return autoScanThreshold;
    }

    public static void setStationIndex(int stationIndex) {
        AppSettings.stationIndex = stationIndex;
    }

    public static void saveSettings(Context ctx) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        editor.putInt("stationIndex", stationIndex);
        editor.putString("bouquetName", bouquetName);
        editor.putInt("frequency", frequency);
        editor.putBoolean("taOn", taOn);
        editor.putBoolean("afOn", afOn);
        editor.putBoolean("stereoOn", stereoOn);
        editor.putInt("autoScanThreshold", autoScanThreshold);
        // commit writes the preferences synchronously, before the JSON file is written.
        editor.commit();

        try {
            JSONObject root = AppSettings.settingsStore.toJson();

            File jsonFile = new File(ctx.getFilesDir() + "/settings.json");
            // Creates the files directory if it is missing, so the FileWriter below can open the
            // path.
            new File(jsonFile.getParent()).mkdirs();

            // try-with-resources closes the writer even when write throws; the outer catch then
            // drops the error.
            try (FileWriter fileWriter = new FileWriter(ctx.getFilesDir() + "/settings.json")) {
                fileWriter.write(root.toString());
            }
        } catch (Exception e) {

        }
    }

    public static void setStereoOn(boolean on) {
        stereoOn = on;
    }

    public static String getBouquetName() {
        return bouquetName;
    }

    public static void setTaOn(boolean taOn) {
        AppSettings.taOn = taOn;
    }

    public static int getFrequency() {
        return frequency;
    }

    public static int getStationIndex() {
        return stationIndex;
    }

    public static boolean isStereoOn() {
        return stereoOn;
    }

    public static boolean isTaOn() {
        return taOn;
    }
}
