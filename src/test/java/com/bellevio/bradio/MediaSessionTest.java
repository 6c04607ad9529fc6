package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.util.List;

import headunit.HeadUnitRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionTest.PublishedSession.class})
public class MediaSessionTest {

    /** The session as the system sees it: keeps the metadata the app publishes. */
    @Implements(MediaSession.class)
    public static class PublishedSession extends ShadowMediaSession {
        MediaMetadata metadata;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
        }
    }

    private ActivityController<MainActivity> controller;
    private RadioService service;

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":["
                + "{\"Name\":\"\",\"UserName\":\"One\",\"Frequency\":95000000,\"Icon\":\"\",\"Alternatives\":[]},"
                + "{\"Name\":\"\",\"UserName\":\"Two\",\"Frequency\":98000000,\"Icon\":\"\",\"Alternatives\":[]}]}]}");
        PreferenceManager.getDefaultSharedPreferences(RadioHost.app()).edit()
                .putString("bouquetName", "Home").putInt("frequency", 95000000).commit();
        controller = RadioHost.launch();
        service = controller.get().radioService;
    }

    /** A media key pressed, as the system hands it to the active session (skips are 200 ms apart). */
    private void press(int keyCode) throws InterruptedException {
        Thread.sleep(200);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ReflectionHelpers.callInstanceMethod(service.mediaSession, "dispatchMediaButton",
                ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, null),
                ClassParameter.from(Intent.class, intent));
        RadioHost.idle(300);
    }

    private MediaMetadata metadata() {
        return ((PublishedSession) Shadow.extract(service.mediaSession)).metadata;
    }

    private Intent lastDisplay() {
        List<Intent> sent = shadowOf(RadioHost.app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.microntek.canbusdisplay".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** Job 6: media keys switch stations and play or pause; metadata and display follow. */
    @Test
    public void mediaKeysSwitchStationsAndPause() throws Exception {
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(98000000, service.getFrequency());
        assertEquals("Two", metadata().getString(MediaMetadata.METADATA_KEY_ARTIST));
        Intent display = lastDisplay();
        assertEquals("radio", display.getStringExtra("type"));
        assertEquals(9800, display.getIntExtra("fre", 0));
        assertEquals(112, display.getIntExtra("group", 0));
        assertEquals(1, display.getByteExtra("index", (byte) 0));

        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(95000000, service.getFrequency());
        assertEquals("One", metadata().getString(MediaMetadata.METADATA_KEY_ARTIST));
        RadioHost.report("title", "News at ten".getBytes());
        assertEquals("News at ten", metadata().getString(MediaMetadata.METADATA_KEY_TITLE));

        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        RadioHost.idle(1000);
        assertTrue(service.isFmSource());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(service.isFmSource());
        assertEquals("radio-off", lastDisplay().getStringExtra("type"));
        assertNull(service.mediaSession);
    }

    /** Job 6: focus loss releases the radio, a gain powers it on a second later; stop and finish release it. */
    @Test
    public void focusStopAndFinishReleaseTheRadio() throws Exception {
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(RadioHost.app().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        int mark = HeadUnitRadio.commands().size();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(List.of("av_focus_loss=fm", "av_channel_exit=fm", "ctl_radio_mute=true"),
                HeadUnitRadio.commands().subList(mark, HeadUnitRadio.commands().size()));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        RadioHost.idle(999);
        assertFalse(service.isFmSource());
        RadioHost.idle(1);
        assertTrue(service.isFmSource());
        assertEquals("radio-on", lastDisplay().getStringExtra("type"));
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(service.isFmSource());

        controller.pause().resume();
        RadioHost.idle(1000);
        RadioHost.app().sendBroadcast(new Intent("com.microntek.finish").putExtra("class", "com.microntek.music"));
        RadioHost.idle(0);
        assertTrue(service.isFmSource());
        RadioHost.app().sendBroadcast(new Intent("ACTION_IVCAR_OPERATION").putExtra("OPERATION", "REDIO_STOP"));
        RadioHost.idle(0);
        assertFalse(service.isFmSource());
    }
}
