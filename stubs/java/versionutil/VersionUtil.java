// Stand-in for the UI kit's OS version helper (the callers name it versionutil.VersionUtil):
// the maker OS's version code, as the OS build stand-in reports it; 0 when it can't be read.
package versionutil;

import com.heytap.addon.os.OplusBuild;

public final class VersionUtil {
    private VersionUtil() {
    }

    public static int getOsVersionCode() {
        try {
            return OplusBuild.getOplusOSVERSION();
        } catch (Throwable e) {
            return 0;
        }
    }
}
