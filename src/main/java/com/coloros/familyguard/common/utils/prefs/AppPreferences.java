package com.coloros.familyguard.common.utils.prefs;

/**
 * The app-wide settings of the older screens (announce_verify, is_welcome_page_showed, security_guard_client_count).
 */
public final class AppPreferences extends TypedPreferences {
    private static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
        super("app_preferences");
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }
}
