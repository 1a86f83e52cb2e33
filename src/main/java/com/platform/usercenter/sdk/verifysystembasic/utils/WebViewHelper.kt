/*
 * Builds the WebView user-agent through UwsUaManager.Builder, combining a previous UA with device,
 * app and theme fields. getUaBuilder appends either a detailed set of key/value pairs or the
 * builder's common set. It then adds a brand, fixed protocol markers and, on R and later, theme
 * colours that valueOf formats as CSS rgba strings. The builder is returned without being
 * finished, so the caller can still append to it.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.heytap.nearx.uikit.utils.NearThemeUtil
import com.platform.usercenter.basic.provider.UCCommonXor8Provider
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.os.UCOSVersionUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.uws.manager.UwsUaManager
import com.platform.usercenter.uws.util.UwsDayNightThemeUtils
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale

object WebViewHelper {

    private const val JS_BRIDGE_METHOD_VERSIONCODE = "1"

    /**
     * Used as the default brand and as the fallback when a detailed call passes an empty brand; it
     * is computed once, when the object is first initialised.
     */
    private val CUR_BRAND = UCCommonXor8Provider.getNormalStrByDecryptXOR8("@mq|ix")

    private fun getDeepColor(context: Context): String {
        return valueOf(
            NearThemeUtil.getAttrColor(
                context, R.attr.NXcolorPrimaryColor
            )
        )
    }

    private fun getLightColor(context: Context): String {
        return valueOf(
            NearThemeUtil.getAttrColor(
                context, R.attr.nxTintControlNormal
            )
        )
    }

    /**
     * Alpha is scaled to the range 0 to 1 and rounded half-up to two places. For example,
     * 0xFF3366CC gives alpha 255, which becomes 1.0 and "rgba(51,102,204,1.0)", while alpha 128
     * gives 0.50196, which becomes 0.5.
     */
    private fun valueOf(@ColorInt color: Int): String {
        val alpha = Color.alpha(color)
        val alphaPercent =
            BigDecimal(alpha.toDouble() / 255.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toFloat()
        return "rgba(" +
                Color.red(color) + "," +
                Color.green(color) + "," +
                Color.blue(color) + "," +
                alphaPercent +
                ")"
    }

    fun getUaBuilder(
        previousUA: String?, context: Context,
        detailed: Boolean = false, brand: String? = CUR_BRAND, supportOtaFreeze: Boolean = false
    ): UwsUaManager.Builder {
        val builder = UwsUaManager.Builder(context)
        builder.setPreviousUa(previousUA)

        var brandValue: String? = brand

        if (detailed) {
            builder.append("IsExp", if (supportOtaFreeze) "1" else "0")
            builder.append("ColorOSVersion", UCOSVersionUtil.getOsVersion())
            builder.append("language", UCDeviceInfoUtil.getLanguage())
            builder.append("languageTag", UCDeviceInfoUtil.getLanguageTag())
            builder.append("locale", Locale.getDefault().toString())
            val calendar = Calendar.getInstance()
            val zone = calendar.timeZone
            builder.append("timeZone", zone.id)
            builder.append("model", UCDeviceInfoUtil.getModel())
            builder.append("appPackageName", context.packageName)
            builder.append("appVersion", ApkInfoHelper.getVersionCode(context).toString())
            // DayNight is "0" when the dark status is true and "1" otherwise, which is the inverse
            // of the boolean.
            builder.append(
                "DayNight",
                if (UwsDayNightThemeUtils.getDarkLightStatus(context)) "0" else "1"
            )
        } else {
            builder.appendCommon()
        }

        // In non-detailed mode, the brand argument is ignored and replaced by the business system
        // value. In detailed mode it is kept unless it is null or empty.
        if (!detailed) {
            brandValue = UCRuntimeEnvironment.getXBusinessSystem()
        } else {
            if (TextUtils.isEmpty(brandValue)) {
                brandValue = CUR_BRAND
            }
        }
        builder.appendBrand(brandValue)
        builder.appendJsBridge(JS_BRIDGE_METHOD_VERSIONCODE)

        builder.appendClientType("UserCenter")
        builder.appendVersionName(ApkInfoHelper.getAppFormatVersion(context))
        builder.appendWebFitVersion("1")
        builder.appendSwitchHost("1")
        builder.appendEncrypt("1")
        // Colours are appended only on Android R and later, so earlier versions get no colour
        // entry.
        if (Version.hasR()) {
            builder.appendColor(getDeepColor(context), getLightColor(context))
        }
        return builder
    }
}
