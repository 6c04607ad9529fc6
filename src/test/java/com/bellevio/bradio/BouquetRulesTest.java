/*
 * Checks the station and bouquet model without any screen: JSON round trips and which keys are
 * required, the limits of reordering, the order in which BouquetManager looks for saved bouquets
 * on the card, and the XML export. Files under /sdcard/bradio are written directly by the test.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class BouquetRulesTest {

    @Before
    public void setUp() {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    private static RadioStation station(String name, int frequency) {
        RadioStation station = new RadioStation();
        station.setName(name);
        station.setFrequency(frequency);
        return station;
    }

    @Test
    public void jsonRoundTripsAndRequiredKeys() throws Exception {
        // Base frequency 101.8 MHz, one added alternative at 92.1 MHz and a current frequency of
        // 99.0 MHz.
        RadioStation station = station("Rock", 101800000);
        station.setUserDefinedName("Mine");
        station.setUserDefinedImage("/sdcard/rock.png");
        station.setPi(0xD3C2);
        station.addFrequency(92100000);
        station.setCurrentFrequency(99000000);
        RadioStation copy = RadioStation.fromJson(new JSONObject(station.toJson().toString()));
        assertEquals("Rock", copy.getName());
        assertEquals("Mine", copy.getUserDefinedName());
        assertEquals("/sdcard/rock.png", copy.getUserDefinedImage());
        assertEquals(0xD3C2, copy.getPi());
        // getFrequency gives the current frequency, and the alternatives hold all three
        // frequencies in ascending order.
        assertEquals(99000000, copy.getFrequency());
        assertEquals(List.of(92100000, 99000000, 101800000), copy.getAlternativeFrequencies());

        // Dropping any one of these five keys makes fromJson return null.
        for (String key : new String[] {"Name", "Frequency", "Icon", "UserName", "Alternatives"}) {
            JSONObject json = station.toJson();
            json.remove(key);
            assertNull(key, RadioStation.fromJson(json));
        }
        // Pi and CurrentFrequency are optional, defaulting to 0 and to the base Frequency.
        JSONObject json = station.toJson();
        json.remove("Pi");
        json.remove("CurrentFrequency");
        assertEquals(0, RadioStation.fromJson(json).getPi());
        assertEquals(101800000, RadioStation.fromJson(json).getFrequency());

        RadioStationBouquet bouquet = new RadioStationBouquet();
        bouquet.setName("Home");
        bouquet.add(station);
        bouquet.add(station("Pop", 95000000));
        // A station shows its user name where set, "Mine", else its name, "Pop".
        assertEquals("Home[Mine, Pop]", BouquetEditorTest.describe(RadioStationBouquet.fromJson(new JSONObject(bouquet.toJson().toString()))));
        // A bouquet needs both Name and Stations.
        assertNull(RadioStationBouquet.fromJson(new JSONObject("{\"Stations\":[]}")));
        assertNull(RadioStationBouquet.fromJson(new JSONObject("{\"Name\":\"Home\"}")));
    }

    @Test
    public void moveUpAndDownStopAtTheEnds() {
        RadioStationBouquet bouquet = new RadioStationBouquet();
        for (String name : new String[] {"A", "B", "C"}) {
            bouquet.add(station(name, 88000000));
        }
        // Up on the top, Down on the bottom, and Up on a separate station equal to the top in name
        // and frequency all leave A, B, C.
        bouquet.moveUp(bouquet.getStation(0));
        bouquet.moveDown(bouquet.getStation(2));
        bouquet.moveUp(station("A", 88000000));
        // A bouquet never given a name is called "Unnamed".
        assertEquals("Unnamed[A, B, C]", BouquetEditorTest.describe(bouquet));
        // Down swaps A with B, then Up on the last swaps A with C.
        bouquet.moveDown(bouquet.getStation(0));
        assertEquals("Unnamed[B, A, C]", BouquetEditorTest.describe(bouquet));
        bouquet.moveUp(bouquet.getStation(2));
        assertEquals("Unnamed[B, C, A]", BouquetEditorTest.describe(bouquet));
    }

    private static void serialize(ArrayList<?> list) throws Exception {
        // The directory must exist before the ObjectOutputStream can create the file.
        new File("/sdcard/bradio").mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("/sdcard/bradio/bouquet"))) {
            out.writeObject(list);
        }
    }

    @Test
    public void loadBouquetsReadsJsonFirstThenSerializedThenDefault() throws Exception {
        // With both files present, bouquet.json is read and the serialized list is ignored.
        RadioStationBouquet old = new RadioStationBouquet();
        old.setName("Old");
        old.add(station("S", 90000000));
        ArrayList<RadioStationBouquet> list = new ArrayList<>(List.of(old));
        serialize(list);
        BouquetEditorTest.writeBouquets("J:2");
        BouquetManager manager = new BouquetManager();
        manager.loadDefaultBouquets();
        assertEquals(1, manager.getBouquetCount());
        assertEquals("J[J0, J1]", BouquetEditorTest.describe(manager.getCurrentBouquet()));

        // Without the JSON file, the serialized list is read.
        new File("/sdcard/bradio/bouquet.json").delete();
        manager = new BouquetManager();
        manager.loadDefaultBouquets();
        assertEquals("Old[S]", BouquetEditorTest.describe(manager.getCurrentBouquet()));

        // A serialized list holding anything other than bouquets is refused whole: the default
        // bouquet of 15 stations, the last at 87.5 MHz, is used and bouquet.json is written.
        ArrayList<Object> foreign = new ArrayList<>(list);
        foreign.add(new AtomicInteger(1));
        serialize(foreign);
        manager = new BouquetManager();
        manager.loadDefaultBouquets();
        assertEquals(1, manager.getBouquetCount());
        assertEquals(15, manager.getCurrentBouquet().getCount());
        assertEquals(87500000, manager.getCurrentBouquet().getStation(14).getFrequency());
        assertTrue(new File("/sdcard/bradio/bouquet.json").exists());

        // An unparseable bouquet.json is left as it is on disk, not replaced with defaults.
        RadioHost.writeBouquets("{\"Bouquets\":[");
        new BouquetManager().loadDefaultBouquets();
        assertEquals("{\"Bouquets\":[", new String(Files.readAllBytes(Paths.get("/sdcard/bradio/bouquet.json")), "UTF-8"));
    }

    @Test
    public void xmlIsWellFormedWithEscapedNames() throws Exception {
        RadioStation station = station("R&\"B\"", 88000000);
        station.addFrequency(92100000);
        RadioStationBouquet bouquet = new RadioStationBouquet();
        bouquet.setName("<Home>");
        bouquet.add(station);
        // The parser fails on an unescaped ampersand, quote or angle bracket in an attribute, so a
        // parse with matching values shows the names were escaped.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(bouquet.toXml()))).getDocumentElement();
        assertEquals("<Home>", root.getAttribute("name"));
        assertEquals("R&\"B\"", ((Element) root.getElementsByTagName("RadioStation").item(0)).getAttribute("name"));
        // Alternatives are written ascending, so the base 88 MHz is item 0 and the added 92.1 MHz
        // item 1.
        assertEquals("92100000", ((Element) root.getElementsByTagName("Alternative").item(1)).getAttribute("frequency"));
    }
}
