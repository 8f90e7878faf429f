package com.quanetia.zkbiosecurity.campus.view.clock;

import static com.quanetia.zkbiosecurity.campus.view.me.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockJobsTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        server = server();
        main = signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void j13_clockIn() throws Exception {
        ClockFragment clock = tab(main, R.id.clock_ll, ClockFragment.class);
        shadowOf((android.telephony.TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        fix(clock, 22.540200, 113.943300, "园区1号楼");
        assertEquals(main.getString(R.string.check_location_arrived), text(clock.getView(), R.id.clock_tv));
        clock.getView().findViewById(R.id.clock_rl).performClick();
        android.app.Dialog d = waitForDialog(main.getString(R.string.clock_success));
        settle();
        androidx.recyclerview.widget.RecyclerView rv = clock.getView().findViewById(R.id.clock_rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        shot(main, d, "j13_clock");
    }

    /** The device stand-in: hands the AMap client's registered listener a fix at lat/lng. */
    static void fix(ClockFragment clock, double lat, double lng, String aoi) throws Exception {
        com.amap.api.location.AMapLocation l = new com.amap.api.location.AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setErrorCode(0);
        l.setAoiName(aoi);
        java.util.List<com.amap.api.location.AMapLocationListener> found = new java.util.ArrayList<>();
        find(clock.mlocationClient, 4, found, new java.util.IdentityHashMap<>());
        System.out.println("LISTENERS " + found);
        for (com.amap.api.location.AMapLocationListener x : found) {
            x.onLocationChanged(l);
        }
        idle();
    }

    private static void find(Object o, int depth, java.util.List<com.amap.api.location.AMapLocationListener> out,
                             java.util.Map<Object, Boolean> seen) throws Exception {
        if (o == null || depth < 0 || seen.put(o, true) != null) {
            return;
        }
        if (o instanceof com.amap.api.location.AMapLocationListener) {
            if (!out.contains(o)) out.add((com.amap.api.location.AMapLocationListener) o);
            return;
        }
        if (o instanceof Iterable) {
            for (Object x : (Iterable<?>) o) find(x, depth - 1, out, seen);
            return;
        }
        if (!o.getClass().getName().startsWith("com.amap.") && !o.getClass().getName().startsWith("com.loc.")) {
            return;
        }
        for (Class<?> c = o.getClass(); c != null && c.getName().matches("com\\.(amap|loc)\\..*"); c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!f.getType().isPrimitive() && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    find(f.get(o), depth - 1, out, seen);
                }
            }
        }
    }
}
