// Stand-in for the phone's app-protection service (the apps its user protected, e.g. behind an app
// lock), which AppStatusChangeManager reads to mark such apps when it uploads the installed apps.
// The list is kept in the secure setting "app_guard_protected_apps" (package names, comma-separated),
// empty when unset.
package appguard;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class ProtectedAppReader {
    public static final String SETTING = "app_guard_protected_apps";

    public Set<String> getProtectedApps(Context context) {
        Set<String> apps = new HashSet<>();
        String value = Settings.Secure.getString(context.getContentResolver(), SETTING);
        if (!TextUtils.isEmpty(value)) {
            for (String pkg : value.split(",")) {
                if (!pkg.trim().isEmpty()) {
                    apps.add(pkg.trim());
                }
            }
        }
        return apps;
    }
}
