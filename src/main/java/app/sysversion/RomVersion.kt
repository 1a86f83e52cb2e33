package app.sysversion

import com.heytap.addon.os.OplusBuild

/**
 * Written where missing (the share-screen module's callers name it; it stood nowhere in the tree):
 * whether the phone runs the maker's OS, i.e. reports an OS version code.
 */
object RomVersion {
    @JvmStatic
    fun hasOsVersion(): Boolean = OplusBuild.getOplusOSVERSION() > 0
}
