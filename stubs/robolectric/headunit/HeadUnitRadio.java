package headunit;

import android.content.Intent;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Stand-in for the car head unit's radio, a device the app drives through AudioManager parameters
 * and hears through the com.hct.radio.report broadcast. A Robolectric shadow of AudioManager:
 * each key=value command is kept and a key= query answers the kept value ("" when none);
 * av_channel_enter= and av_channel_exit= set the channel that av_channel= answers; a frequency
 * command (kHz) is reported back in Hz; seek and tune commands move one band step and report it,
 * seek with its start and end reports. Every command is kept in order for a test to read.
 */
@Implements(AudioManager.class)
public class HeadUnitRadio extends ShadowAudioManager {

    private static final List<String> commands = new ArrayList<>();
    private static final Map<String, String> values = new HashMap<>();
    private static int frequencyKhz = 87500;

    /** Forgets every command, value and the tuned frequency. */
    public static void reset() {
        commands.clear();
        values.clear();
        frequencyKhz = 87500;
    }

    /** The commands received so far, oldest first. */
    public static List<String> commands() {
        return new ArrayList<>(commands);
    }

    @Implementation
    protected void setParameters(String keyValuePairs) {
        commands.add(keyValuePairs);
        int eq = keyValuePairs.indexOf('=');
        if (eq < 0) {
            return;
        }
        String key = keyValuePairs.substring(0, eq);
        String value = keyValuePairs.substring(eq + 1);
        values.put(key, value);
        switch (key) {
            case "av_channel_enter":
                values.put("av_channel", value);
                break;
            case "av_channel_exit":
                if (value.equals(values.get("av_channel"))) {
                    values.put("av_channel", "");
                }
                break;
            case "ctl_radio_frequency":
                frequencyKhz = Integer.parseInt(value);
                report("freq", frequencyKhz * 1000);
                break;
            case "ctl_radio_seek":
                reportSeek("start");
                step(value);
                reportSeek("end");
                break;
            case "ctl_radio_tune":
                step(value);
                break;
            default:
                break;
        }
    }

    @Implementation
    protected String getParameters(String keys) {
        String key = keys.endsWith("=") ? keys.substring(0, keys.length() - 1) : keys;
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** One step up or down within the band of the tuned frequency, wrapping at its ends. */
    private static void step(String direction) {
        boolean fm = frequencyKhz >= 30000;
        int start = fm ? 87500 : 522;
        int end = fm ? 108000 : 1620;
        int step = fm ? 100 : 9;
        int f = frequencyKhz + ("down".equals(direction) ? -step : step);
        if (f > end) {
            f = start;
        } else if (f < start) {
            f = end;
        }
        frequencyKhz = f;
        report("freq", f * 1000);
    }

    private static void report(String extra, int value) {
        Intent intent = new Intent("com.hct.radio.report");
        intent.putExtra(extra, value);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private static void reportSeek(String stage) {
        Intent intent = new Intent("com.hct.radio.report");
        intent.putExtra("seek", stage);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
