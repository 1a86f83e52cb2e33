/*
 * Answers device and OS questions for the rest of the app: Android API level, manufacturer brand,
 * OplusOS version number, and model strings read from system properties. Most answers are lazy
 * properties, computed once on first read and cached for the object's lifetime. A failing lookup
 * is therefore logged once, and its fallback (-1 or false) sticks. The version-threshold functions
 * isAboveOs13 through isAboveOs15 compare against the cached oPLUSOSVersion, so a failed version
 * lookup makes each of them return false.
 */
package com.coloros.melrelio.common.utils

import android.os.Build
import android.util.Base64
import com.coloros.melrelio.common.log.AppLog
import com.heytap.addon.os.OplusBuild
import com.oplus.compat.utils.util.UnSupportedApiVersionException
import com.oplus.compat.utils.util.VersionUtils
import java.util.Locale

/**
 * 操作系统工具类
 *
 */
object OsUtils {

    // 手机型号值
    val phoneModel: String by lazy { readPhoneModel() }

    // 手机型号名
    private val phoneModelName: String by lazy { readPhoneModelName() }

    // color os 的OS版本
    val oPLUSOSVersion: Int by lazy {
        // runCatching catches any throwable here, including a class missing at runtime. In that
        // case -1 marks the version as unavailable, and isOplusOs relies on that sentinel.
        runCatching { OplusBuild.getOplusOSVERSION() }
            .getOrElse {
                AppLog.e("OsUtils", "getOplusVersion: ${it.message}")
                -1
            }
    }

    // 判断是否是 ColorOs
    val isOplusDevice: Boolean by lazy {
        // Either class name being loadable is enough. Because || short-circuits, the second probe
        // runs only after the first fails, so a device with the first class logs nothing.
        runCatching { Class.forName("com.oplus.os.OplusBuild") }.fold({ true }, {
            AppLog.e("OsUtils", "call isOplusDevice failed :$it")
            false
        }) || runCatching { Class.forName("com.calvofen.os.ColorBuild") }.fold({ true }, {
            AppLog.e("OsUtils", "call isOplusDevice failed :$it")
            false
        })
    }

    // The maker's own devices, whose system keeps the logs.
    val isVendorDevice: Boolean by lazy { isOplusDevice }

    // 通过 VersionUtils 判断 OS 版本是否不低于 11.3
    val isAboveOs1130: Boolean by lazy {
        // The result is logged only on first read, since the lazy block is never evaluated again.
        val result = runCatching { VersionUtils.isOsVersion11_3() }
            .getOrElse {
                AppLog.e("OsUtils", "isAboveOs1130 error :$it")
                false
            }
        AppLog.d("OsUtils", "isAboveOs1130 result :$result")
        result
    }

    // 检测是否高于 android 10
    val isAboveQ: Boolean by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    // 检测是否高于 android 11
    val isAboveR: Boolean by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    // 检测是否高于android 12
    val isAboveS: Boolean by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    // 根据厂商名判断品牌
    val isHVOs: Boolean by lazy {
        val brand = Build.MANUFACTURER
        AppLog.d("OsUtils", "isHVOS brand: $brand")
        // Locale.ROOT keeps the prefix match independent of the user's locale. A null manufacturer
        // gives null, which fails the == true test and yields false.
        brand?.lowercase(Locale.ROOT)?.startsWith(brandKey) == true
    }

    // 上述品牌且低于 android 11
    @JvmStatic
    fun isHVOsBelowR(): Boolean {
        // Combines the cached brand check with an API level below 30. For example, SDK 29 on a
        // matching manufacturer gives true, while SDK 30 gives false.
        return isHVOs && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
    }

    // 检查是否是小米
    val isMiOs: Boolean by lazy {
        val brand = Build.MANUFACTURER
        AppLog.d("OsUtils", "isMiOS brand: $brand")
        brand?.lowercase(Locale.ROOT)?.startsWith("xiaomi") == true
    }

    // 判断是否为ColorOs
    val isOplusOs: Boolean by lazy {
        // This is true only when the OplusBuild lookup succeeded. Any real version number, even 0,
        // is above the -1 failure sentinel.
        oPLUSOSVersion > -1
    }

    /**
     * 判断是否是对应ColorOS版本
     */
    fun isUpOplusOsVersion18(version: Int): Boolean {
        // Reading the OplusBuild constant sits inside runCatching, so a throw there ends as false
        // instead of propagating to the caller.
        return runCatching { version >= OplusBuild.OplusOS_11_0 }.getOrElse {
            AppLog.e("OsUtils", "isUpOPLUSOSVERSION_1_8: ${it.message}")
            false
        }
    }

    private val isUpOPLUSOSVERSION_1_8: Boolean by lazy { isUpOplusOsVersion18(oPLUSOSVersion) }

    // 判断是否是 Android Q 及以上的 OplusOS 设备
    val isOplusOSUpperQ: Boolean by lazy {
        // isOplusOs is evaluated first, so VersionUtils is queried only when the version lookup
        // succeeded. A throw from VersionUtils still yields false.
        runCatching { isOplusOs && VersionUtils.isQ() }
            .getOrElse {
                AppLog.e("OsUtils", "isOplusOSUpperQ: ${it.message}")
                false
            }
    }

    // 检查是否是vivo
    val isVVOs: Boolean by lazy {
        val brand = Build.MANUFACTURER
        AppLog.d("OsUtils", "isVVOs brand: $brand")
        brand?.lowercase(Locale.ROOT)?.startsWith("vivo") == true
    }

    /**
     * Set eagerly when OsUtils is initialised. isHVOs reads it lazily, so declaring it after
     * isHVOs is fine.
     */
    @JvmStatic
    val brandKey: String = (Base64.decode("aHVhd2Vp", 0) ?: ByteArray(1)).toString(Charsets.UTF_8)

    // 读取手机型号
    @JvmStatic
    fun readPhoneModel(): String {
        val Model = readDeviceModel()
        val separateSoft = SystemPropertyUtils.getProperty("ro.separate.soft")
        val hwPhoneColor = SystemPropertyUtils.getProperty("ro.hw.phone.color")
        AppLog.i2("OsUtils", "getModel $Model $separateSoft $hwPhoneColor")
        // A separate.soft value of 19161 overrides Build.MODEL. With phone color 00FFF003 the
        // result is 19163, and with any other color it stays 19161. Every other separate.soft
        // value returns the Build model unchanged.
        return if ("19161" == separateSoft) {
            if ("00FFF003" == hwPhoneColor) "19163" else "19161"
        } else {
            Model
        }
    }

    // 读取手机型号名
    @JvmStatic
    fun readPhoneModelName(): String {
        val name = SystemPropertyUtils.getProperty("ro.oppo.market.name")
        val vendorName = SystemPropertyUtils.getProperty("ro.vendor.oplus.market.name")
        AppLog.i2("OsUtils", "getModelName $name $vendorName")

        // Falls back in order: the first market-name property, then the vendor property, then
        // readPhoneModel. Only an empty string counts as missing.
        return name.ifEmpty { vendorName.ifEmpty { readPhoneModel() } }
    }

    // 读取OplusOs版本
    @JvmStatic
    fun readOplusRomVersion(): String {
        val osVersion: Int = oPLUSOSVersion
        // Versions up to OplusOS_11_2, including -1 after a failed lookup, read the older property
        // name, and newer versions read the newer one. Both paths pass v3.0.0 as the default and
        // also return it on UnSupportedApiVersionException.
        return if (osVersion <= OplusBuild.OplusOS_11_2) {
            try {
                SystemPropertyUtils.getPropertyOrDefault(
                    "ro.build.version.opporom",
                    "v3.0.0",
                )
            } catch (ex: UnSupportedApiVersionException) {
                AppLog.e("OsUtils", "log get panic exception:$ex")
                "v3.0.0"
            }
        } else {
            try {
                SystemPropertyUtils.getPropertyOrDefault(
                    "ro.build.version.oplusrom",
                    "v3.0.0",
                )
            } catch (ex: UnSupportedApiVersionException) {
                AppLog.e("OsUtils", "log get panic exception:$ex")
                "v3.0.0"
            }
        }
    }

    // OplusOS 版本号是否不低于 24
    @JvmStatic
    fun isAboveOsVersion24(): Boolean {
        // Unlike the functions below, this queries OplusBuild on every call instead of using the
        // cached value. It calls OplusBuild twice: once for the log and once for the comparison.
        AppLog.d("OsUtils", "OS_VERSION:" + OplusBuild.getOplusOSVERSION())
        return OplusBuild.getOplusOSVERSION() >= 24
    }

    // OplusOS 版本号是否不低于 26
    @JvmStatic
    fun isAboveOs13(): Boolean {
        AppLog.d("OsUtils", "isAboveOS13 os version:$oPLUSOSVersion")
        // For example, a cached version of 27 passes this check and isAboveOs131, but fails
        // isAboveOs132.
        return oPLUSOSVersion >= 26
    }

    // OplusOS 版本号是否不低于 27
    @JvmStatic
    fun isAboveOs131(): Boolean {
        AppLog.d("OsUtils", "isAboveOS131 os version:$oPLUSOSVersion")
        return oPLUSOSVersion >= 27
    }

    // OplusOS 版本号是否不低于 29
    @JvmStatic
    fun isAboveOs132(): Boolean {
        AppLog.d("OsUtils", "isAboveOS132 os version:$oPLUSOSVersion")
        return oPLUSOSVersion >= 29
    }

    // OplusOS 版本号是否不低于 30
    @JvmStatic
    fun isAboveOs140(): Boolean {
        AppLog.d("OsUtils", "isAboveOS140 os version:$oPLUSOSVersion")
        return oPLUSOSVersion >= 30
    }

    // OplusOS 版本号是否不低于 34
    @JvmStatic
    fun isAboveOs15(): Boolean {
        AppLog.d("OsUtils", "isAboveOS15 os version: $oPLUSOSVersion")
        // The thresholds rise across these functions (26, 27, 29, 30, 34), so a true result here
        // means every lower check is true as well.
        return oPLUSOSVersion >= 34
    }

    // 读取设备机型
    @JvmStatic
    fun readDeviceModel(): String {
        val model = Build.MODEL

        return model
    }

    @JvmStatic
    fun isSupported(): Boolean {
        return when (this) {
            else -> true
        }
    }
}
