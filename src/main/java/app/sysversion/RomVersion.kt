package app.sysversion

import com.heytap.addon.os.OplusBuild

/**
 * Whether the phone runs the maker's OS, i.e. reports an OS version code.
 */
object RomVersion {
    @JvmStatic
    fun hasOsVersion(): Boolean = OplusBuild.getOplusOSVERSION() > 0
}
