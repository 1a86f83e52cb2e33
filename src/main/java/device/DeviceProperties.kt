/*
 * Reads device build properties through DarkModeUtil and caches each one in a Lazy, so each key is
 * read at most once, when its .value is first accessed. getSystemProperty is the single read path.
 * isAssertEnabled reports assertion mode as on when either of two persist properties equals
 * "true", ignoring case.
 */
package device

import log.DarkModeUtil

object DeviceProperties {
    @JvmField
    val productName: Lazy<String> = lazy {
        getSystemProperty("ro.product.name")
    }

    @JvmField
    val otaVersion: Lazy<String> = lazy {
        getSystemProperty("ro.build.version.ota")
    }

    private val displayId: Lazy<String> = lazy {
        getSystemProperty("ro.build.display.id")
    }

    @JvmField
    val androidVersion: Lazy<String> = lazy {
        getSystemProperty("ro.build.version.release")
    }

    @JvmField
    val buildInfo = lazy {
        DarkModeUtil.getBuildInfo()
    }

    @JvmField
    val assertEnabled: Lazy<Boolean> = lazy {
        isAssertEnabled()
    }


    @JvmStatic
    fun getSystemProperty(key: String): String = DarkModeUtil.getProperty(key, "") ?: ""

    @JvmStatic
    fun isAssertEnabled(): Boolean {
        val persistSysAssertPanic = getSystemProperty("persist.sys.assert.panic")
        val persistSysAssertEnable = getSystemProperty("persist.sys.assert.enable")
        var isAssertEnabled = false
        // Either flag is enough: "TRUE" or "True" in just one of the two properties turns the
        // result on.
        if ("true".equals(persistSysAssertPanic, ignoreCase = true) || "true".equals(
                persistSysAssertEnable,
                ignoreCase = true
            )
        ) {
            isAssertEnabled = true
        }
        return isAssertEnabled
    }

}
