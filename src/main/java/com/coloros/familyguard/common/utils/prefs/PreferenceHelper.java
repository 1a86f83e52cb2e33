/*
 * Holds one shared instance of the typed preferences wrapper, bound to the file
 * family_guard_preferences and reached only through getInstance.
 */
package com.coloros.familyguard.common.utils.prefs;

/**
 * The older main screen's own settings (last_stay_page, family_guard_client_count).
 */
public final class PreferenceHelper extends TypedPreferences {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
        super("family_guard_preferences");
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }
}
