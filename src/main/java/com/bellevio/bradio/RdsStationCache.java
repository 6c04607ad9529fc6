/*
 * Keeps a list of RDS entries matched by frequency or by PI code and searched linearly on each
 * call. store updates matching entries in place, or appends a new one, and refreshes their
 * timestamps. The getters return a copy of the first matching entry that is still valid, or a
 * fresh empty entry when none matches, so callers never receive null or a live list entry.
 */
package com.bellevio.bradio;

import java.util.ArrayList;

/**
 * Caches RDS names by frequency and by PI code.
 * Entries are only valid for validityMs after they were last stored.
 */

public class RdsStationCache {
    public class RdsEntry {
        public int frequency = 0;
        public int pi = 0;
        public String name = "";
        public String radioText = "";
        public long timestamp = 0;

        public boolean isValid() {
            // Valid while fewer than validityMs (60000, one minute) have passed since the
            // timestamp.
            return (timestamp + validityMs) > System.currentTimeMillis();
        }

        /**
         * The copy leaves timestamp at 0, so results from the getters carry no store time.
         */
        public RdsEntry clone() {
            RdsEntry result = new RdsEntry();
            result.frequency = frequency;
            result.pi = pi;
            result.name = name;
            result.radioText = radioText;
            return result;
        }

        public String toString() {
            return "PI: " + pi + "\n Freq: " + frequency + "\n Name: " + name + " \nPSN: " + radioText;
        }
    }

    private ArrayList<RdsEntry> entries = new ArrayList<RdsEntry>();

    /**
     * A null or empty name or radio text keeps the stored value, so a partial RDS update does not blank
     * it. The timestamp is refreshed either way.
     */
    private void fillEntry(final RdsEntry entry, final int freq, final int pi, final String name, final String radioText) {
        entry.frequency = freq;
        entry.pi = pi;
        if (name != null && !name.isEmpty()) {
            entry.name = name;
        }
        if (radioText != null && !radioText.isEmpty())
            entry.radioText = radioText;
        entry.timestamp = System.currentTimeMillis();
    }

    public RdsEntry getByFrequency(int freq) {
        RdsEntry result = new RdsEntry();

        for (int i = 0; i < entries.size(); i++) {
            RdsEntry entry = entries.get(i);

            // Expired entries are skipped here but stay in the list.
            if (entry.isValid() && entry.frequency == freq) {
                result = entry.clone();
                break;
            }
        }

        return result;
    }

    public void store(int freq, int pi, String name, String radioText) {
        if (name == null)
            name = "";

        if (radioText == null)
            radioText = "";

        boolean hit = false;

        // With no PI, the first entry on this frequency is updated; if that entry has a PI, the
        // recursive call with freq 0 copies the same name and text to every entry carrying that
        // PI.
        if (pi == 0) {
            for (int i = 0; i < entries.size(); i++) {
                RdsEntry entry = entries.get(i);

                if (entry.frequency == freq) {
                    fillEntry(entry, entry.frequency, entry.pi, name, radioText);

                    // Update all entries sharing this PI
                    if (entry.pi != 0) {
                        store(0, entry.pi, name, radioText);
                    }

                    hit = true;
                    break;
                }
            }
        } else {
            // With a PI, every entry carrying it is updated and keeps its own frequency; freq is
            // used only when a new entry must be added.
            for (int i = 0; i < entries.size(); i++) {
                RdsEntry entry = entries.get(i);

                if (entry.pi == pi) {
                    fillEntry(entry, entry.frequency, entry.pi, name, radioText);
                    hit = true;
                }
            }
        }

        // Nothing matched, so a new entry is appended, with a null name or text already turned
        // into empty strings.
        if (!hit) {
            RdsEntry entry = new RdsEntry();
            entry.frequency = freq;
            entry.pi = pi;
            entry.radioText = radioText;
            entry.name = name;
            entry.timestamp = System.currentTimeMillis();
            entries.add(entry);
        }
    }

    public RdsEntry getByPi(int pi) {
        RdsEntry result = new RdsEntry();

        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isValid() && entries.get(i).pi == pi) {
                result = entries.get(i).clone();
                // The copy's frequency is zeroed, so a PI lookup returns only name, text and PI.
                result.frequency = 0;
                break;
            }
        }
        return result;
    }

    public String toString() {
        String result = "";
        for (int i = 0; i < entries.size(); i++) {
            result += entries.get(i).toString() + "\n\n";
        }
        return result;
    }

    private static int validityMs = 60000;
}
