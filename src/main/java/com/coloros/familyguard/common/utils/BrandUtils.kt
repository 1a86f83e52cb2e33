/*
 * Classifies device brands. isVendorDevice matches a brand string against three brand substrings,
 * ignoring case. getCurrentBrand logs and returns a brand name that is resolved once and cached in
 * a lazy property.
 */
package com.coloros.familyguard.common.utils

import com.coloros.melrelio.common.utils.OsUtils
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.coloros.melrelio.common.log.AppLog

object BrandUtils {

    /**
     * 判断品牌是否属于本系列设备
     * @param tgtBrand 品牌
     * @return 品牌为空或属于本系列时返回 true
     */
    @JvmStatic
    fun isVendorDevice(tgtBrand: String?): Boolean {
        // A null or empty brand counts as a vendor device, so callers treat an unknown brand as a
        // match.
        if (tgtBrand.isNullOrEmpty()) {
            return true
        }
        if (tgtBrand.contains("oppo", ignoreCase = true)
            || tgtBrand.contains("realme", ignoreCase = true)
            || tgtBrand.contains("oneplus", ignoreCase = true)
        ) {
            AppLog.i("BrandUtils", "checkIsVendorDevice $tgtBrand true")
            return true
        }
        AppLog.i("BrandUtils", "checkIsVendorDevice $tgtBrand false")
        return false
    }

    /**
     * 获取当前品牌
     */
    @JvmStatic
    fun getCurrentBrand(): String {
        val currentBrand = brand
        AppLog.i("BrandUtils", "getCurrentBrand $currentBrand")
        return currentBrand
    }

    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun resolveBrand(): String = when {
        OsUtils.isVendorDevice -> {
            when {
                Build.BRAND.contains("oppo", ignoreCase = true) -> "oppo"
                Build.BRAND.contains("realme", ignoreCase = true) -> "realme"
                Build.BRAND.contains("oneplus", ignoreCase = true) -> "oneplus"
                else -> "oppo"
            }
        }
        OsUtils.isHVOs -> "hv"
        OsUtils.isVVOs -> "vivo"
        OsUtils.isMiOs -> "xiaomi"
        else -> Build.BRAND
    }

    /**
     * The lazy delegate calls resolveBrand on first access only and reuses that value afterwards.
     */
    private val brand: String by lazy { resolveBrand() }
}
