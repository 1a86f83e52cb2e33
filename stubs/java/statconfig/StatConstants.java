// Stand-in for the track SDK's statistics constants (statconfig): the app's id at the tracking
// service. A placeholder: the real id belongs to the service's console.
package statconfig;

public final class StatConstants {
    public static final long APP_ID = 0L;

    private StatConstants() {
    }
}
