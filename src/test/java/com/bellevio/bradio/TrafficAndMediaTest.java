/*
 * Drives the app under Robolectric against two fakes: a MediaSession shadow that keeps each
 * published MediaMetadata, and a car-service Binder handed out by a ServiceManager shadow under
 * the name "carservice". The traffic tests move audio focus away, report TA through RadioHost,
 * open the started TrafficMessageDialog and check the dialog's closing and the commands
 * HeadUnitRadio records. The media tests send key events into the service's session and read the
 * metadata and the last canbus display broadcast. Each test starts from setUp's fresh process and
 * bouquet, with car null unless a test sets it before launch.
 */
package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.KeyEvent;

import com.bellevio.bradio.car.CarServiceClient;

import java.util.ArrayList;
import java.util.List;

import headunit.HeadUnitRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TrafficAndMediaTest.PublishedSession.class, TrafficAndMediaTest.CarServiceManager.class})
public class TrafficAndMediaTest {

    /** Keeps the metadata the app publishes. */
    @Implements(MediaSession.class)
    public static class PublishedSession extends ShadowMediaSession {
        /**
         * Replaced on every setMetadata call, so it holds only the latest metadata and stays null
         * until the app publishes some.
         */
        MediaMetadata metadata;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
        }
    }

    /** The head unit's car service: keeps the callback and commands; fm plays. */
    static class CarService extends Binder {
        IBinder callback;
        List<String> commands = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Rejects any parcel not written with this interface token, so a caller using another
            // interface fails here.
            data.enforceInterface("android.microntek.ICarService");
            // Code 15 keeps the binder that event() later calls back through; code 17 records one
            // command string.
            if (code == 15) {
                callback = data.readStrongBinder();
            } else if (code == 17) {
                commands.add(data.readString());
            }
            reply.writeNoException();
            // For code 18 the request's single string is read only after the no-exception header
            // is written; "av_channel=" answers "fm" and any other key answers "".
            if (code == 18) {
                reply.writeString("av_channel=".equals(data.readString()) ? "fm" : "");
            }
            return true;
        }
    }

    static CarService car;

    @Implements(className = "android.os.ServiceManager", isInAndroidSdk = false)
    public static class CarServiceManager extends ShadowServiceManager {
        @Implementation
        protected static IBinder getService(String name) {
            // With car still null, "carservice" resolves to null, so the app runs without a car
            // service; every other name goes to the normal shadow lookup.
            return "carservice".equals(name) ? car : ShadowServiceManager.getService(name);
        }
    }

    // Delivers a car event the way a caller would call the app's registered callback: interface
    // token, event name, then the int 1 that precedes a non-null Bundle in the parcel, then the
    // Bundle itself.
    private static void event(String name, String type, int value) throws Exception {
        Bundle info = new Bundle();
        info.putString("type", type);
        info.putInt("value", value);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("android.microntek.ICarManageCallback");
        data.writeString(name);
        data.writeInt(1);
        info.writeToParcel(data, 0);
        // Needs car set before launch and a code-15 transaction from the app; otherwise callback
        // is null and this throws.
        car.callback.transact(IBinder.FIRST_CALL_TRANSACTION, data, Parcel.obtain(), 0);
        // Runs the main looper so the app handles the event before the test asserts.
        RadioHost.idle(0);
    }

    private ActivityController<MainActivity> controller;
    private RadioService service;

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":["
                + "{\"Name\":\"\",\"UserName\":\"One\",\"Frequency\":87500000,\"Icon\":\"\",\"Alternatives\":[]},"
                + "{\"Name\":\"\",\"UserName\":\"Two\",\"Frequency\":98000000,\"Icon\":\"\",\"Alternatives\":[]}]}]}");
        car = null;
        // Clears CarServiceClient's static instance field alongside car, so nothing an earlier
        // test set there remains.
        ReflectionHelpers.setStaticField(CarServiceClient.class, "instance", null);
    }

    private void launch() {
        controller = RadioHost.launch();
        service = controller.get().radioService;
    }

    private AudioManager.OnAudioFocusChangeListener focus() {
        // The listener from the app's latest focus request; tests drive focus changes by calling
        // it directly.
        return shadowOf(RadioHost.app().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
    }

    /** Another source takes the focus, a TA report opens the dialog, the radio plays a second later. */
    private TrafficMessageDialog announce() {
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        RadioHost.report("ta", 1);
        // The TA report starts the dialog; building it from that same intent gives it the extras
        // the app sent.
        Intent started = shadowOf(RadioHost.app()).getNextStartedActivity();
        TrafficMessageDialog dialog = Robolectric.buildActivity(TrafficMessageDialog.class, started).setup().get();
        RadioHost.idle(1000);
        assertTrue(service.isFmSource());
        return dialog;
    }

    private static List<String> since(int mark) {
        // A view backed by the command list, so it is compared before more commands are recorded.
        return HeadUnitRadio.commands().subList(mark, HeadUnitRadio.commands().size());
    }

    /** Job 5: the station shown; Close leaves TA on; TA's end closes; Skip turns TA off for 2 min. */
    @Test
    public void trafficDialogClosesEndsAndSkips() {
        launch();
        // Records the command count so only this test's commands are checked.
        int mark = HeadUnitRadio.commands().size();
        TrafficMessageDialog dialog = announce();
        // Station One has an empty Name, so its UserName supplies the title.
        assertEquals("One Traffic Information", dialog.getTitle().toString());
        assertEquals(RadioService.getBouquetManager().getCurrentStation().getImage(), dialog.trafficImageView.getDrawable());
        dialog.closeView.performClick();
        assertTrue(dialog.isFinishing());
        // Close ends the dialog without sending ctl_radio_ta=0.
        assertFalse(since(mark).contains("ctl_radio_ta=0"));

        dialog = announce();
        RadioHost.report("ta", 0);
        // Two seconds after TA ends, the dialog has closed and the radio is no longer the FM
        // source.
        RadioHost.idle(2000);
        assertTrue(dialog.isFinishing());
        assertFalse(service.isFmSource());

        dialog = announce();
        mark = HeadUnitRadio.commands().size();
        dialog.skipView.performClick();
        assertTrue(dialog.isFinishing());
        // Skip releases FM and turns TA off in exactly this order.
        assertEquals(List.of("av_focus_loss=fm", "av_channel_exit=fm", "ctl_radio_mute=true", "ctl_radio_ta=0"), since(mark));
        RadioHost.report("ta", 1);
        // With TA off, a new TA report opens no dialog.
        assertEquals(null, shadowOf(RadioHost.app()).getNextStartedActivity());
        RadioHost.idle(120000);
        // After 120000 ms TA comes back on; mark + 4 steps past the four Skip commands.
        assertEquals(List.of("ctl_radio_ta=1"), since(mark + 4));
    }

    /** Job 5: Skip and the dialog's end before its service connection has arrived. */
    @Test
    public void trafficDialogEndsBeforeTheServiceConnects() {
        // Makes binding to RadioService fail, so the dialog never gets its connection and Skip
        // must work without a service.
        shadowOf(RadioHost.app()).declareComponentUnbindable(new ComponentName(RadioHost.app(), RadioService.class));
        ActivityController<TrafficMessageDialog> dialog = Robolectric.buildActivity(TrafficMessageDialog.class).setup();
        dialog.get().skipView.performClick();
        assertTrue(dialog.get().isFinishing());
        // Destroying must also succeed when nothing was bound.
        dialog.destroy();
    }

    /** A media key as the system hands it to the session; skips 200 ms apart. */
    private void press(int keyCode) throws InterruptedException {
        Thread.sleep(200);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Calls the session's hidden dispatchMediaButton by reflection, with no remote user info.
        ReflectionHelpers.callInstanceMethod(service.mediaSession, "dispatchMediaButton",
                ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, null),
                ClassParameter.from(Intent.class, intent));
        RadioHost.idle(0);
    }

    private String published(String key) {
        return ((PublishedSession) Shadow.extract(service.mediaSession)).metadata.getString(key);
    }

    private Intent display() {
        // Takes the last broadcast with the canbus display action; get() throws if none was sent.
        return shadowOf(RadioHost.app()).getBroadcastIntents().stream()
                .filter(i -> "com.microntek.canbusdisplay".equals(i.getAction())).reduce((a, b) -> b).get();
    }

    /** Job 6: media keys; the metadata and the canbus display follow. */
    @Test
    public void mediaKeysSwitchStationsAndPause() throws Exception {
        launch();
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(98000000, service.getFrequency());
        assertEquals("Two", published(MediaMetadata.METADATA_KEY_ARTIST));
        Intent display = display();
        // 98000000 Hz is sent as fre 9800, in units of 10 kHz, with index 1 for the second
        // station.
        assertEquals("radio 9800 1", display.getStringExtra("type") + " " + display.getIntExtra("fre", 0)
                + " " + display.getByteExtra("index", (byte) 0));
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(87500000, service.getFrequency());
        assertEquals("One", published(MediaMetadata.METADATA_KEY_ARTIST));
        // A title report from the unit becomes the published title.
        RadioHost.report("title", "News".getBytes());
        assertEquals("News", published(MediaMetadata.METADATA_KEY_TITLE));

        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        // Playback starts only after one second, as in announce().
        RadioHost.idle(1000);
        assertTrue(service.isFmSource());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(service.isFmSource());
        assertEquals("radio-off", display().getStringExtra("type"));
        // Pausing while playing also releases the media session itself.
        assertEquals(null, service.mediaSession);
    }

    /** Job 6: focus loss releases the radio, a gain powers it after 1 s; stop and finish release it. */
    @Test
    public void focusStopAndFinishReleaseTheRadio() throws Exception {
        launch();
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isFmSource());
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // The gain powers the radio exactly 1000 ms later: still off at 999 ms, on after 1 more.
        RadioHost.idle(999);
        assertFalse(service.isFmSource());
        RadioHost.idle(1);
        assertEquals("radio-on", display().getStringExtra("type"));
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(service.isFmSource());

        // Pausing and resuming the activity starts the radio again after one second.
        controller.pause().resume();
        RadioHost.idle(1000);
        assertTrue(service.isFmSource());
        // The action and the OPERATION value are matched as written here.
        RadioHost.app().sendBroadcast(new Intent("ACTION_IVCAR_OPERATION").putExtra("OPERATION", "REDIO_STOP"));
        RadioHost.idle(0);
        assertFalse(service.isFmSource());
    }

    /** Job 6: with the car service, the radio runs through RadioClient. */
    @Test
    public void radioRunsThroughTheCarService() throws Exception {
        // Set before launch so the app's ServiceManager lookup finds the fake car service.
        car = new CarService();
        launch();
        // The startup tune is sent in kHz, 87500, together with entering the fm channel.
        assertTrue(car.commands.containsAll(List.of("ctl_radio_frequency=87500", "av_channel_enter=fm")));
        event("Radio", "freq", 87500000);
        assertEquals(87500000, service.getFrequency());
        // This key event moves to the next station, so the last command tunes station Two at 98000
        // kHz.
        event("KeyDown", "key", 300);
        assertEquals("ctl_radio_frequency=98000", car.commands.get(car.commands.size() - 1));
        // The fake answers "" for every key other than "av_channel=".
        assertEquals("", new RadioManager(null).getProperty("av_channel="));
    }
}
