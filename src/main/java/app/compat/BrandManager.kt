/*
 * Computes four brand flags once, on first access, from the app context's package name, the
 * Android 11 check and the ROM version check, and exposes them through plain getters. The flags
 * build on each other: stock brand needs a known package plus Android 11, brand match adds any
 * device reporting an OS version, and special brand needs a match plus Android 11.
 */
package app.compat

import android.annotation.SuppressLint
import android.content.Context
import app.sysversion.AndroidVersion
import app.sysversion.RomVersion
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils

@SuppressLint("StaticFieldLeak")
object BrandManager {

    private val stockPackages = listOf("com.coloros.sharescreen")

    /**
     * Read once at initialization; if the app context is null, every package check fails and only
     * the ROM version can make brandMatch true.
     */
    private var appContext: Context? = BaseApplication.getAppContext()
    private var selfPackage = false
    private var inStockBrand = false
    private var brandMatch = false
    private var specialBrand = false

    init {
        LogUtils.logInfo(
            "BrandManager",
            "init_info: ${appContext?.packageName},  ${AndroidVersion.isAtLeastAndroid11()}, ${RomVersion.hasOsVersion()}"
        )
        selfPackage = ("com.coloros.sharescreen" == appContext?.packageName)
        inStockBrand =
            if (selfPackage || isInStockPackage(appContext?.packageName)) {
                AndroidVersion.isAtLeastAndroid11()
            } else {
                false
            }
        brandMatch = inStockBrand || RomVersion.hasOsVersion()
        specialBrand = brandMatch && AndroidVersion.isAtLeastAndroid11()
        LogUtils.logInfo(
            "BrandManager",
            "init_info: $selfPackage, $inStockBrand, $brandMatch, $specialBrand"
        )
    }

    private fun isInStockPackage(packageName: String?): Boolean {
        LogUtils.logDebug("BrandManager", "isInStockPackage() $packageName, $stockPackages")
        return (!packageName.isNullOrEmpty() && stockPackages.contains(packageName))
    }

    fun isSelfPackage(): Boolean {
        return selfPackage
    }

    fun isInStockBrand(): Boolean {
        return inStockBrand
    }

    fun isBrandMatch(): Boolean {
        return brandMatch
    }

    fun isSpecialBrand(): Boolean {
        return specialBrand
    }
}
