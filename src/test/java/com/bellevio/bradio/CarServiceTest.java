package com.bellevio.bradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarServiceTest.CarServiceManager.class})
public class CarServiceTest {

    /** The head unit's car service, where it exists: keeps the callback and the commands. */
    static class CarService extends Binder {
        IBinder callback;
        List<String> commands = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("android.microntek.ICarService");
            if (code == 15) {
                callback = data.readStrongBinder();
            }
            String text = code >= 17 ? data.readString() : null;
            reply.writeNoException();
            if (code == 17) {
                commands.add(text);
                reply.writeInt(0);
            } else if (code == 18) {
                reply.writeString("av_channel=".equals(text) ? "fm" : "");
            }
            return true;
        }

        void event(String name, String type, int value) throws Exception {
            Bundle info = new Bundle();
            info.putString("type", type);
            info.putInt("value", value);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("android.microntek.ICarManageCallback");
            data.writeString(name);
            data.writeInt(1);
            info.writeToParcel(data, 0);
            callback.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            RadioHost.idle(0);
        }
    }

    static CarService car = new CarService();

    /** The service manager of a head unit that has the car service. */
    @Implements(className = "android.os.ServiceManager", isInAndroidSdk = false)
    public static class CarServiceManager extends ShadowServiceManager {
        @Implementation
        protected static IBinder getService(String name) {
            return "carservice".equals(name) ? car : ShadowServiceManager.getService(name);
        }
    }

    @Before
    public void setUp() throws Exception {
        RadioHost.newProcess();
        RadioHost.clearCard();
    }

    /** Job 6: with the car service present the radio is driven and heard through it. */
    @Test
    public void radioRunsThroughTheCarService() throws Exception {
        RadioHost.writeBouquets("{\"Bouquets\":[{\"Name\":\"Home\",\"Stations\":["
                + "{\"Name\":\"\",\"UserName\":\"One\",\"Frequency\":95000000,\"Icon\":\"\",\"Alternatives\":[]},"
                + "{\"Name\":\"\",\"UserName\":\"Two\",\"Frequency\":98000000,\"Icon\":\"\",\"Alternatives\":[]}]}]}");
        PreferenceManager.getDefaultSharedPreferences(RadioHost.app()).edit()
                .putString("bouquetName", "Home").putInt("frequency", 95000000).commit();
        MainActivity activity = RadioHost.launch().get();

        assertTrue(RadioDataSource.getInstance(RadioHost.app()) instanceof RadioClient);
        assertNotNull(car.callback);
        assertTrue(car.commands.contains("ctl_radio_frequency=95000"));
        assertTrue(car.commands.contains("av_channel_enter=fm"));

        car.event("Radio", "freq", 95000000);
        assertEquals(95000000, activity.radioService.getFrequency());
        car.event("KeyDown", "key", 300);
        assertEquals(1, RadioService.getBouquetManager().getCurrentIndex());
        assertEquals("ctl_radio_frequency=98000", car.commands.get(car.commands.size() - 1));
        car.event("Radio", "freq", 98000000);
        assertEquals("Two", activity.stationNameView.getText().toString());
        assertEquals(98000000, activity.radioService.getFrequency());
    }
}
