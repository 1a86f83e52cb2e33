// Stand-in for the phone maker's framework class android.content.pm.OplusPackageManager (not in
// AOSP): the preinstalled apps that the user may remove and get back. A package counts as
// removable when the device lists it in the system property "ro.oplus.removable_apps"
// (comma-separated; a run or a test sets it).
package android.content.pm;

import android.content.Context;
import android.os.SystemProperties;

public class OplusPackageManager {
    public static final String REMOVABLE_APPS_PROPERTY = "ro.oplus.removable_apps";

    private final Context context;

    private OplusPackageManager(Context context) {
        this.context = context;
    }

    public static OplusPackageManager getOplusPackageManager(Context context) {
        return new OplusPackageManager(context);
    }

    /** The removable app's info, or null when the package is not a removable app. */
    public ApplicationInfo getRemovableAppInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        for (String name : SystemProperties.get(REMOVABLE_APPS_PROPERTY, "").split(",")) {
            if (packageName.equals(name.trim())) {
                try {
                    return context.getPackageManager().getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    ApplicationInfo info = new ApplicationInfo();
                    info.packageName = packageName;
                    return info;
                }
            }
        }
        return null;
    }
}
