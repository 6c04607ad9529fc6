/*
 * Keeps the radio's station bouquets, the current bouquet and the selected station, and tells each
 * registered StationListener when any of them changes. Bouquets are read from
 * "/sdcard/bradio/bouquet.json", or else from a serialized list at the bare path whose classes are
 * filtered first. initBouquets then builds a default 15-station bouquet when nothing loaded, and
 * makes the first bouquet current. Station edits are written straight back to the JSON file.
 * Selecting a station tunes the attached RadioService, and index -1 uses one shared empty station
 * that mirrors the service. Most methods walk bouquets directly, so a load must come first;
 * getCurrentBouquet and selectBouquetByName load on demand.
 */
package com.bellevio.bradio;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BouquetManager {
    
    public interface StationListener  {
        public void onBouquetChanged(RadioStationBouquet bouquet);
        public void onBouquetAdded(RadioStationBouquet bouquet);
        public void onBouquetRemoved(RadioStationBouquet bouquet);
        public void onStationChanged(RadioStation station, int stationIndex);
    }
    
    /**
     * Null until loadBouquets runs. setFrequencyForPi, getBouquetCount, addBouquet and
     * removeBouquet use it without a null check.
     */
    ArrayList<RadioStationBouquet> bouquets = null;
    RadioStationBouquet currentBouquet = null;
    ArrayList<StationListener> listeners = new ArrayList<BouquetManager.StationListener>();
    /**
     * -1 means no bouquet entry is selected: it is both the start value and what selectStation(-1)
     * sets alongside the empty station.
     */
    int currentIndex = -1;
    RadioStation currentStation = null;
    RadioService service = null;
    RadioStation emptyStation = null;
    
    Handler handler = new RadioStatusHandler(this);
 
    /**
     * Attached to the RadioService in setService and detached again when the service is replaced
     * or cleared.
     */
    private RadioStateListener serviceListener = new PlayerStationListener(this);
    
    // Adds the frequency to every station carrying the given PI
    final void setFrequencyForPi(int frequency, int pi) {
        // A PI of 0 matches nothing, so stations without a PI never collect frequencies;
        // selectStation(-1) gives the empty station PI 0.
        if (pi != 0) {
            
            for(RadioStationBouquet bouquet:bouquets) {
                for(RadioStation station:bouquet._stations) {
                    if (station.getPi() == pi) {
                        station.addFrequency(frequency);
                    }
                }
            }
            
        }
    }
    
    private void updateCurrentBouquet(RadioStationBouquet bouquet) {

        // Re-selecting the current bouquet or passing null changes nothing and sends no
        // onBouquetChanged.
        if (currentBouquet == bouquet || bouquet == null)
            return;

        currentBouquet = bouquet;

        for (StationListener l : listeners)
            l.onBouquetChanged(currentBouquet);
                
    }
    
    private void initBouquets() {
        // With nothing loaded, a single bouquet of 15 stations, each at 87500000, is created and
        // saved right away, unless a bouquet file is there that failed to load: that is kept. The
        // first bouquet always becomes current.
        if (bouquets == null || bouquets.size() == 0) {
            bouquets = new ArrayList<RadioStationBouquet>();
            RadioStationBouquet bouquet = new RadioStationBouquet();
            RadioStation station = new RadioStation();
        
        
            for (int i = 0; i < 15; i++) {
                station = new RadioStation();
                station.setFrequency(87500000);
                bouquet.add(station);
            }

            bouquets.add(bouquet);
            if (!new File("/sdcard/bradio/bouquet.json").exists())
                saveDefaultBouquets();
        }

        updateCurrentBouquet(bouquets.get(0));
    }
    
    /**
     * Created once on first use, so every selectStation(-1) reuses and overwrites this same
     * instance.
     */
    final RadioStation getEmptyStation() {
        if (emptyStation == null)
            emptyStation = new RadioStation();
        return emptyStation;
    }
    
    public int getBouquetCount() {
        return bouquets.size();
    }
    
    public RadioStationBouquet getBouquet(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index < 0 || index >= bouquets.size())
            return null;
        return bouquets.get(index);
    }
    
    /**
     * Names are not checked for uniqueness; with duplicates, selectBouquetByName picks the first
     * match.
     */
    public RadioStationBouquet addBouquet(String name) {
        RadioStationBouquet bouquet = new RadioStationBouquet();
        bouquet.setName(name);
        bouquets.add(bouquet);

        for (StationListener l : listeners) 
            l.onBouquetAdded(bouquet);

        return bouquet;
    }
     
    public void updateStation(int index, int frequency, String name, String image, int pi) {


        // Edits the station in the current bouquet, not in any other, and saves to the default
        // file even if the bouquets came from another name.
        RadioStation station = currentBouquet.getStation(index);

        station.setFrequency(frequency);
        station.setUserDefinedName(name);
        station.setUserDefinedImage(image);
        station.setPi(pi);
        saveDefaultBouquets();
    }

    public void setService(RadioService s) {

        // Moves serviceListener from the old service to the new one; passing null only detaches
        // it.
        if (service == s)
            return;
        
        if (service != null)
            service.removeListener(serviceListener);
            
        service = s;

        if (service != null)
            service.addListener(serviceListener);
    }
    
    public void addBouquet(RadioStationBouquet bouquet) {
        // A bouquet already in the list, as judged by contains, is neither added again nor
        // announced.
        if (bouquet == null || bouquets.contains(bouquet))
            return;

        bouquets.add(bouquet);

        for (StationListener l : listeners) 
            l.onBouquetAdded(bouquet);
    }
    
    public void addListener(StationListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }
    
    public RadioStation getStation(int index) {
    
        // Without a current bouquet a fresh station is returned each time, so changes to it are
        // not kept anywhere.
        if (currentBouquet != null)
            return currentBouquet.getStation(index);

        return new RadioStation();
    }
    
    public RadioStationBouquet getCurrentBouquet() {
        // Loading always ends in initBouquets, which makes the first bouquet current.
        if (currentBouquet == null)
            loadDefaultBouquets();

        return currentBouquet;
    }
    
    public void removeBouquet(RadioStationBouquet bouquet) {
        // The last remaining bouquet is never removed, so bouquets.get(0) below always exists.
        if (bouquet == null || !bouquets.contains(bouquet) ||
            bouquets.size() <= 1) 
            return;

        // Checked before removal. When the current bouquet goes, listeners get onBouquetChanged
        // for the first remaining bouquet before onBouquetRemoved.
        boolean switchBouquet = bouquet == getCurrentBouquet();
        
        bouquets.remove(bouquet);
        if (switchBouquet) 
            updateCurrentBouquet(bouquets.get(0));
        for (StationListener l : listeners) 
            l.onBouquetRemoved(bouquet);
    }

    public void removeListener(StationListener listener) {
        listeners.remove(listener);
    }
    
    public void loadBouquets(String name) {
        
        if (name == null || name.isEmpty()) {
            loadDefaultBouquets();
            return;
        }

        // The JSON form is tried first. For "/sdcard/bradio/bouquet" that is bouquet.json, and
        // only if it is missing is the serialized file "bouquet" read.
        File file = new File(name + ".json");
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                StringBuilder builder = new StringBuilder();
                String str;
                while ((str = reader.readLine()) != null)
                    builder.append(str);

                JSONObject root = new JSONObject(builder.toString());
                JSONArray bouquets = root.getJSONArray("Bouquets");
                // Parsed bouquets are appended to any list already loaded. A parse error keeps the
                // ones added before it, because the catch only stops the loop.
                if (this.bouquets == null)
                    this.bouquets = new ArrayList<RadioStationBouquet>();
                    
                for(int i = 0;i < bouquets.length();i ++) {
                    this.bouquets.add(RadioStationBouquet.fromJson(bouquets.getJSONObject(i)));
                }
            } catch(Exception e) {
                
            }
            
        } else {
            file = new File(name);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file);
                     ObjectInputStream ois = new ObjectInputStream(in) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            // Rejecting the class here happens before any object of it is created,
                            // so the stream fails with InvalidClassException and bouquets stays as
                            // it was.
                            if (!isBouquetClass(desc.getName()))
                                throw new InvalidClassException(desc.getName(), "Unexpected class in bouquet file");
                            return super.resolveClass(desc);
                        }
                    }) {
                    // The serialized form replaces the whole list, unlike the JSON path.
                    bouquets = (ArrayList<RadioStationBouquet>) ois.readObject();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Runs after success and failure alike, so a list and a current bouquet exist afterwards.
        initBouquets();
    }
    
    public RadioStation getCurrentStation() {
        return currentStation;
    }
    
    /**
     * Array prefixes are stripped first. "[I" becomes "I", a one-letter primitive code, and
     * passes; "[Ljava.lang.String;" becomes "java.lang.String" and passes.
     */
    private static boolean isBouquetClass(String name) {
        String type = name;
        while (type.startsWith("["))
            type = type.substring(1);
        if (type.length() == 1)
            return true;
        if (type.startsWith("L") && type.endsWith(";"))
            type = type.substring(1, type.length() - 1);
        return isInPackage(type, "java.lang.") || isInPackage(type, "java.util.")
                || type.startsWith("com.bellevio.bradio.");
    }
    
    private static boolean isInPackage(String type, String pkg) {
        // Only direct members of the package pass: "java.util.ArrayList" does, but
        // "java.util.concurrent.Foo" fails because another dot follows the prefix.
        return type.startsWith(pkg) && type.indexOf('.', pkg.length()) < 0;
    }
    
    public void selectStation(int index) {
        // A missing service is only logged; selection still updates the index and notifies
        // listeners.
        if (service == null)
            Log.d("BRadio", "Radio service is NULL");

        RadioStation oldStation = currentStation;

        // Any other index outside the bouquet that is not -1 changes nothing and notifies no one.
        if (currentBouquet != null && index >= 0 && index < currentBouquet.getCount()) {

            currentIndex = index;
            currentStation = currentBouquet.getStation(currentIndex);

            if (currentStation != null && service != null) {
                service.setFrequency(currentStation.getFrequency());
            }
            
            for (StationListener l : listeners)
                l.onStationChanged(currentStation, currentIndex);

            
        } else if (index == -1) {
            currentIndex = index;
            currentStation = getEmptyStation();
            currentStation.setCurrentTitle("");
            if (service != null) {
                // Without a service the empty station falls back to no name at 87500000.
                currentStation.setName(service.getPsName());
                currentStation.setFrequency(service.getFrequency());
                currentStation.setPi(0);
                 
            } else {
                 currentStation.setName("");
                 currentStation.setFrequency(87500000);
            }
            // setFrequency keeps the frequencies held before as alternatives; the empty station
            // matches only the one it mirrors now.
            currentStation.clearAlternatives();
            
                for (StationListener l : listeners) 
                    l.onStationChanged(currentStation, currentIndex);
        }
        
        // The station left behind has its current frequency reset to 0. The shared empty station
        // is exempt, and so is an unchanged selection.
        if (oldStation != currentStation && oldStation != null && oldStation != getEmptyStation())
            oldStation.setCurrentFrequency(0);
    }
    
    public void setCurrentBouquet(RadioStationBouquet bouquet) {
        updateCurrentBouquet(bouquet);
    }
    
    /**
     * Writes only name + ".json", creating missing parent folders first. Write or JSON errors are
     * swallowed, leaving any earlier file as it was.
     */
    public void saveBouquets(String name) {

        if (name == null || name.isEmpty()) {
            saveDefaultBouquets();
            return;
        }

        File file = new File(name);
        try {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();
            for(RadioStationBouquet bouquet:bouquets) {
                array.put(bouquet.toJson());
            }
            root.put("Bouquets", array);

            file = new File(name + ".json");
            if (!file.exists()) {
                // Ensure that the parent directory exists
                file.getParentFile().mkdirs();
            }

            try (FileWriter writer = new FileWriter(name + ".json")) {
                writer.write(root.toString());
            }
        } catch(Exception e) {
            
        }
    }
    
    public int getCurrentIndex() {
        return currentIndex;
    }
    
    /**
     * Exact name match only; with no match the current bouquet stays and is returned as is.
     */
    public RadioStationBouquet selectBouquetByName(String name) {

        if (bouquets == null)
            loadDefaultBouquets();

        for(RadioStationBouquet bouquet:bouquets) {
            if (bouquet.getName().equals(name)) {
                updateCurrentBouquet(bouquet);
                break;
            }

        }

        return currentBouquet;
    }
    
    public void loadDefaultBouquets() {
        loadBouquets("/sdcard/bradio/bouquet");
    }
    
    public void nextStation() {
        if (currentBouquet != null) {
            int index = 0;
            
            // Wraps around: with 15 stations, index 14 goes to 0. From -1, or any index outside
            // the bouquet, it starts at 0.
            if (currentIndex >= 0 && currentIndex < currentBouquet.getCount()) {
                index = currentIndex + 1;
                if (index >= currentBouquet.getCount())
                    index = 0;
            } 
            
            selectStation(index);
        }
    }
    
    public void previousStation() {
        if (currentBouquet != null) {
            int index = 0;
            // With 15 stations, index 0 goes to 14. From -1 it starts at 0, not at the last
            // station.
            if (currentIndex >= 0 && currentIndex < currentBouquet.getCount()) {
                index = currentIndex - 1;
                if (index < 0)
                    index = currentBouquet.getCount() - 1;
            }

            selectStation(index);
        }
    }
    
    public void saveDefaultBouquets() {
        saveBouquets("/sdcard/bradio/bouquet");
    }
}
