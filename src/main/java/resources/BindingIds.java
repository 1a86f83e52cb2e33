package resources;

/**
 * Data-binding variable ids of the usage list screen, in the app's numbering (0 is every field; the
 * others after the app mapper's last id).
 */
public final class BindingIds {
    public static final int anyProperty = 0;
    public static final int mainUsageFragment = 15;
    public static final int usageStatisticsViewModel = 16;

    private BindingIds() {
    }
}
