/*
 * Turns one stress reading into display text for a health card by implementing IHealth. getContent
 * grades stressValue into a status and colour, builds the sized and coloured value span, and keeps
 * the rest of the formatted text as the unit span that getFixedUnit returns, so getContent must
 * run first. The warning icon is chosen from stressMax instead.
 */
package com.coloros.familyguard.health.models

import android.content.Context
import com.coloros.melrelio.health.models.IHealth
import com.coloros.melrelio.health.models.formatRelativeDate
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.Keep
import com.coloros.melrelio.health.AlarmTypeRes
import com.coloros.melrelio.health.HealthColorRes
import com.coloros.melrelio.R
import com.google.gson.annotations.SerializedName

@Keep
data class StressInfoBean(
    @SerializedName("stressType")
    val stressType: Int = 0, // 压力类型
    @SerializedName("stressValue")
    val stressValue: Int? = null, // 压力值
    @SerializedName("stressCreateTimestamp")
    val stressCreateTimestamp: Long? = null, // 压力采集时间戳
    @SerializedName("stressAverage")
    val stressAverage: Int = 0, // 平均压力值
    @SerializedName("stressMax")
    val stressMax: Int? = 0, // 压力最大值
    @SerializedName("stressMin")
    val stressMin: Int = 0 // 压力最小值
) : IHealth {

    /**
     * Assigned only inside getContent and replaced on each call; reading it through getFixedUnit
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var unit: SpannableStringBuilder

    override fun getContent(
        context: Context,
        textSize: Int,
        valuePaint: TextPaint?,
        unitPaint: TextPaint?
    ): SpannableStringBuilder {
        // A missing reading shows a placeholder string instead of a number.
        val stressValueString = stressValue?.toString() ?: context.getString(R.string.health_placeholder_3)
        // These defaults cover readings below 60: the suitability text and colour 0, which means
        // no colour span is added.
        var statusTextId = R.string.health_stress_status_suitability
        var statusTextColor = 0
        // For example, 72 falls in 60 until 80 and gets the medium text and colour, 85 gets high,
        // and null uses the no-wear text.
        if (stressValue == null) {
            statusTextId = R.string.health_measure_circle_no_wear
        } else if (stressValue in STRESS_MEDIUM_MIN until STRESS_HIGH_MIN) {
            statusTextId = R.string.health_stress_status_medium
            statusTextColor = context.getColor(HealthColorRes.stressMedium)
        } else if (stressValue >= STRESS_HIGH_MIN) {
            statusTextId = R.string.health_stress_status_high
            statusTextColor = context.getColor(HealthColorRes.stressHigh)
        }
        val statusText = context.getString(statusTextId)

        val content = context.getString(
            R.string.health_stress_content_status,
            stressValueString,
            statusText
        )
        // The unit is what remains of the formatted status text after removing every occurrence of
        // the value string and then all spaces.
        val unitText = content.replace(stressValueString, "").replace(" ", "")

        // 处理字号和颜色
        val spannableString = SpannableStringBuilder(stressValueString)
        spannableString.setSpan(
            AbsoluteSizeSpan(textSize, true),
            0,
            stressValueString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        unit = SpannableStringBuilder(unitText)

        // The same colour goes on both the value and the unit.
        if (statusTextColor != 0) {
            spannableString.setSpan(
                ForegroundColorSpan(statusTextColor),
                0,
                stressValueString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            unit.setSpan(
                ForegroundColorSpan(statusTextColor),
                0,
                unitText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Uses stressMax, not stressValue, with null counted as 0, so 80 triggers the stress warning
     * and 79 gives none.
     */
    override val waringResId: Int? get() = if ((stressMax ?: 0) >= STRESS_HIGH_MIN) {
        AlarmTypeRes.stressWarning
    } else {
        null
    }

    override fun getFixedUnit(context: Context): CharSequence = unit

    override val iconResId: Int get() = AlarmTypeRes.stressIcon

    override val name: Int get() = R.string.health_stress_index

    override val nameColorResId: Int get() = HealthColorRes.stressName

    override fun getTime(context: Context): String = formatRelativeDate(context, stressCreateTimestamp)

    companion object {
        // Readings from 60 up to but not including 80 count as medium.
        private const val STRESS_MEDIUM_MIN = 60

        const val STRESS_HIGH_MIN = 80
    }
}
