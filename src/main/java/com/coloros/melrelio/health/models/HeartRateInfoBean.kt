/*
 * Heart-rate data read by Gson and rendered as an IHealth card. getContent builds the min–max
 * range text in a large span and derives the unit text. It turns the text red when the current
 * value falls outside the first warning record's bounds, and flags marquee scrolling when the text
 * is wider than 240 px. getFixedUnit and needMarqueeText only return state that getContent stores,
 * so getContent must run first.
 */
package com.coloros.melrelio.health.models

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.Keep
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.health.AlarmTypeRes
import com.coloros.melrelio.health.HealthColorRes
import com.coloros.melrelio.health.HealthStrings
import com.google.gson.annotations.SerializedName

/**
 * 心率数据.
 */
@Keep
data class HeartRateInfoBean(
    @SerializedName("heartRateValue")
    val heartRateValue: Int? = null,
    @SerializedName("heartRateType")
    val heartRateType: Int? = null,
    @SerializedName("heartRateCreateTimestamp")
    val heartRateCreateTimestamp: Long? = null,
    // Average
    @SerializedName("heartRateAverage")
    val heartRateAverage: Int? = null,
    // Max
    @SerializedName("heartRateMax")
    val heartRateMax: Int? = null,
    // Min
    @SerializedName("heartRateMin")
    val heartRateMin: Int? = null,
    @SerializedName("heartRateWarningRecords")
    var heartRateWarningRecords: List<HeartRateWarningBean>? = null
) : IHealth {

    /**
     * Holds the unit left after getContent strips the value from the unit-bearing string; it stays
     * empty until getContent runs.
     */
    var unitText = ""

    var needMarqueeText = false

    var heartWaring = false

    override fun getContent(context: Context, bigTextSize: Int,
        bigTextPaint: TextPaint?, smallTextPaint: TextPaint?): SpannableStringBuilder {
        // Reset on every call so a warning or unit from an earlier render does not carry over.
        heartWaring = false
        unitText = ""
        // If either bound is null, the placeholder string replaces the whole range.
        val heartRate = if (heartRateMin != null && heartRateMax != null) {
            context.getString(HealthStrings.heartRateRangeFormat, heartRateMin, heartRateMax)
        } else {
            context.getString(HealthStrings.placeholder)
        }
        // Strips every occurrence of the range text and every space, so if the resource formatted
        // as "60-100 bpm", unitText becomes "bpm".
        unitText = context.getString(HealthStrings.heartRateValueWithUnit, heartRate).replace(heartRate, "").replace(" ", "")
        val sb = SpannableStringBuilder(heartRate)
        // The true flag makes bigTextSize a dp value.
        val bigTextSpan = AbsoluteSizeSpan(bigTextSize, true)
        sb.setSpan(bigTextSpan, 0, heartRate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 判断是否有心率异常
        val heartRateRecord = heartRateWarningRecords?.firstOrNull()
        heartRateRecord?.apply {
            // Only the first record is compared, and a missing current value counts as 0. For
            // example, with heartRateHighest 120 and heartRateValueMin 50, a value of 130 or 40
            // turns the text red.
            val currentValue = this@HeartRateInfoBean.heartRateValue ?: 0
            if ((heartRateHighest < currentValue || (heartRateValueMin > currentValue))) {
                heartWaring = true
                val warningRed = context.getColor(HealthColorRes.warningRed)
                sb.setSpan(ForegroundColorSpan(warningRed), 0, heartRate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // 默认卡片一行最多宽度
        var maxWidth = 240
        val rect = Rect().apply {
            // If smallTextPaint is null, the rect stays empty and unitWidth is 0.
            smallTextPaint?.getTextBounds(unitText, 0, unitText.length, this)
        }
        val unitWidth = rect.width()
        // The same rect is reused. If bigTextPaint is null, it keeps the unit bounds, and those
        // decide the marquee.
        bigTextPaint?.getTextBounds(heartRate, 0, heartRate.length, rect)
        AppLog.d("HeartRateInfoBean", "$unitWidth, ${rect.width()}, $unitText, $heartRate")
        // getTextBounds measures in pixels, so a range 250 px wide is above the 240 limit and
        // scrolls.
        needMarqueeText = (rect.width() > maxWidth)
        return sb
    }

    override fun needMarqueeText(): Boolean {
        return needMarqueeText
    }

    /**
     * 心率异常的时候返回一个警告图标.
     */
    override val waringResId: Int? get() {
        // Depends only on records being present, not on the value comparison in getContent, so the
        // icon can show while the text stays uncolored.
        return if (heartRateWarningRecords?.isNotEmpty() == true) AlarmTypeRes.warningIcon else null
    }

    override val iconResId: Int get() {
        return AlarmTypeRes.heartRateIcon
    }

    override val nameColorResId: Int
        get() = HealthColorRes.heartRateNameColor

    override val name: Int get() {
        return HealthStrings.heartRateName
    }

    /**
     * Reads unitText and heartWaring as set by the latest getContent call.
     */
    override fun getFixedUnit(context: Context): CharSequence {
        val sb = SpannableStringBuilder(unitText)
        if (heartWaring) {
            val warningRed = context.getColor(HealthColorRes.warningRed)
            sb.setSpan(ForegroundColorSpan(warningRed), 0, unitText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sb
    }

    override fun getTime(context: Context): String {
        return formatRelativeDate(context, heartRateCreateTimestamp)
    }
}
