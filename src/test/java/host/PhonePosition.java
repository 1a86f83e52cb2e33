package host;

import android.location.LocationManager;
import android.os.HandlerThread;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.coloros.melrelio.map.guarded.utils.CoordinateTransform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's position, as AMap's location SDK (the real one, from Maven) hands it to the program. Under Robolectric
 * the SDK's location clients get no fix of their own (it takes none from the host's location providers); the host
 * gives one the way the SDK delivers it: to each listener that the program set on a running location client, on the
 * main thread. A running client is found by the SDK's own worker thread (one per client, named below), which holds
 * the client's listeners.
 */
public final class PhonePosition {
    private static final String CLIENT_THREAD = "amapLocManagerThread";

    private PhonePosition() {
    }

    /**
     * The phone is at [latitude], [longitude]: every running location client's listeners get a fix (no error) there, and
     * the system's proximity alerts fire as the phone entered or left them; how many listeners got it.
     */
    public static int fix(double latitude, double longitude) {
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        List<AMapLocationListener> listeners = listeners();
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(fix);
        }
        // the system's location service sees the phone there too, in its own frame (AMap's is shifted, GCJ-02)
        double[] system = CoordinateTransform.INSTANCE.transform(longitude, latitude);
        PhoneLocationManager.moved(system[1], system[0]);
        return listeners.size();
    }

    /** The listeners that the program set on the location clients running now. */
    public static List<AMapLocationListener> listeners() {
        List<AMapLocationListener> found = new ArrayList<>();
        try {
            for (Thread thread : clientThreads()) {
                for (Field toClient : thread.getClass().getDeclaredFields()) {
                    toClient.setAccessible(true);
                    Object client = toClient.get(thread);
                    for (Field held : client == null ? new Field[0] : client.getClass().getDeclaredFields()) {
                        if (!List.class.isAssignableFrom(held.getType())) {
                            continue;
                        }
                        held.setAccessible(true);
                        List<?> list = (List<?>) held.get(client);
                        for (Object listener : list == null ? new Object[0] : list.toArray()) {
                            if (listener instanceof AMapLocationListener) {
                                found.add((AMapLocationListener) listener);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** A new process has none of an earlier one's location clients: their worker threads end. */
    static void endClients() throws InterruptedException {
        for (Thread thread : clientThreads()) {
            ((HandlerThread) thread).quit();
            thread.join(1000);
        }
    }

    private static List<Thread> clientThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (CLIENT_THREAD.equals(thread.getName()) && thread instanceof HandlerThread && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }
}
