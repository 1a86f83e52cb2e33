package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The phone's location service with its proximity alerts (robolectric.properties names it in place of Robolectric's
 * LocationManager shadow, whose members it keeps). Robolectric keeps no proximity alert; a phone's system keeps each
 * one until it expires or is removed and, as the phone moves, fires its PendingIntent with
 * LocationManager.KEY_PROXIMITY_ENTERING: entering when the phone's first position after the alert or a later one is
 * inside the circle, leaving when a later one is outside. The host does the same as the phone moves (PhonePosition),
 * starting the service the PendingIntent names, as the system starts it.
 */
@Implements(LocationManager.class)
public class PhoneLocationManager extends ShadowLocationManager {
    private static final List<Alert> ALERTS = new ArrayList<>();
    private static final List<Boolean> FIRED = new ArrayList<>();

    private static final class Alert {
        final double latitude;
        final double longitude;
        final float radius;
        final long expires;
        final PendingIntent intent;
        Boolean inside;

        Alert(double latitude, double longitude, float radius, long expires, PendingIntent intent) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.expires = expires;
            this.intent = intent;
        }
    }

    @Implementation
    protected void addProximityAlert(double latitude, double longitude, float radius, long expiration,
            PendingIntent intent) {
        long expires = expiration < 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + expiration;
        synchronized (ALERTS) {
            ALERTS.removeIf(alert -> alert.intent.equals(intent));
            ALERTS.add(new Alert(latitude, longitude, radius, expires, intent));
        }
    }

    @Implementation
    protected void removeProximityAlert(PendingIntent intent) {
        synchronized (ALERTS) {
            ALERTS.removeIf(alert -> alert.intent.equals(intent));
        }
    }

    /** How many alerts are armed now. */
    public static int armed() {
        synchronized (ALERTS) {
            ALERTS.removeIf(alert -> alert.expires <= SystemClock.elapsedRealtime());
            return ALERTS.size();
        }
    }

    /** What the alerts fired so far, in order: true for entering, false for leaving. */
    public static List<Boolean> fired() {
        synchronized (ALERTS) {
            return new ArrayList<>(FIRED);
        }
    }

    /** A new process has none of an earlier one's alerts. */
    static void forget() {
        synchronized (ALERTS) {
            ALERTS.clear();
            FIRED.clear();
        }
    }

    /** The phone stands at latitude, longitude (WGS-84, the system's frame): each alert it entered or left fires. */
    static void moved(double latitude, double longitude) {
        List<Intent> fired = new ArrayList<>();
        synchronized (ALERTS) {
            ALERTS.removeIf(alert -> alert.expires <= SystemClock.elapsedRealtime());
            for (Alert alert : ALERTS) {
                float[] metres = new float[1];
                Location.distanceBetween(latitude, longitude, alert.latitude, alert.longitude, metres);
                boolean inside = metres[0] <= alert.radius;
                if (alert.inside == null ? inside : alert.inside != inside) {
                    FIRED.add(inside);
                    fired.add(new Intent(shadowOf(alert.intent).getSavedIntent())
                            .putExtra(LocationManager.KEY_PROXIMITY_ENTERING, inside));
                }
                alert.inside = inside;
            }
        }
        for (Intent intent : fired) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
