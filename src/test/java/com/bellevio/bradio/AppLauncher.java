package com.bellevio.bradio;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.bellevio.gmradio.R;

/**
 * Starts the app as a user does, under Robolectric with the stand-in head-unit radio
 * (mvn -q test-compile exec:java): prints the station and frequency shown and writes a picture of
 * the main screen to target/main-screen.png.
 */
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            RadioHost.newProcess();
            MainActivity activity = RadioHost.launch().get();
            File png = new File("target/main-screen.png").getAbsoluteFile();
            RadioHost.screenshot(activity, png);
            TextView name = activity.findViewById(R.id.tvStationName);
            System.out.println("Station: " + name.getText() + ", frequency: "
                    + activity.radioService.getFrequency() / 1000000.0 + " MHz");
            System.out.println("Screen: " + png);
        }
    }
}
