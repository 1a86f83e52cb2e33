package com.coloros.melrelio.settings;

/**
 * This is the ClassName Model for the Settings Activity.
 */
public final class SettingsModelName {
    /**
     * Must equal SettingsModel's fully qualified name if that class moves.
     */
    public static String getClassName() {
        return "com.coloros.melrelio.settings.SettingsModel";
    }
}
