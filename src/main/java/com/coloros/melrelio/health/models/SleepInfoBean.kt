/*
 * Sleep-duration item that shows its minutes as an hour part and a minute part, each with its own
 * unit. getContent builds both parts, keeps the hour span in hourSpan and returns the minute span.
 * getFirstContent only returns that stored span, so getContent must run first; until then the
 * first part is null. After that it holds whatever the last call built.
 */
package com.coloros.melrelio.health.models

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import androidx.annotation.Keep
import com.coloros.melrelio.health.AlarmTypeRes
import com.coloros.melrelio.health.HealthStrings
import com.google.gson.annotations.SerializedName
import colors.NameColorRes

/**
 * @Description: 睡眠时长
 */
@Keep
data class SleepInfoBean(
    /**
     * 睡眠时长，单位是分钟
     */
    @SerializedName("sleepMinutes")
    val sleepMinutes: Int? = null,
    @SerializedName("sleepMinutesCreateTimestamp")
    val sleepMinutesCreateTimestamp: Long? = null
) : IHealth {
    /**
     * Written only by getContent; null before the first call.
     */
    var hourSpan: SpannableStringBuilder? = null

    override val name: Int
        get() = HealthStrings.healthSleepName
    override val iconResId: Int
        get() = AlarmTypeRes.sleepIcon
    override val nameColorResId: Int
        get() = NameColorRes.sleepNameColor
    override val waringResId: Int?
        get() = null

    override fun getContent(
        context: Context,
        textSize: Int,
        numTextPaint: TextPaint?,
        marqueePaint: TextPaint?
    ): SpannableStringBuilder {
        var mHour = ""
        var mMin = ""
        // For example, 135 minutes gives hour "2" and minute "15", and 45 gives hour "0" and
        // minute "45". Negative values also take the under-60 branch and show as minutes.
        sleepMinutes?.let {
            if (it < 60) {
                mMin = sleepMinutes.toString()
                mHour = "0"
            } else {
                mHour = (sleepMinutes / 60).toString()
                mMin = (sleepMinutes % 60).toString()
            }
        } ?: kotlin.run {
            mMin = context.getString(HealthStrings.healthPlaceholder2)
            mHour = context.getString(HealthStrings.healthPlaceholder2)
        }
        hourSpan = SpannableStringBuilder(mHour)
        // The size flag set to true reads textSize as dip, and the span covers the whole hour
        // text.
        hourSpan?.setSpan(
            AbsoluteSizeSpan(
                textSize,
                true
            ), 0, mHour.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val ss = SpannableStringBuilder(mMin)
        ss.setSpan(
            AbsoluteSizeSpan(
                textSize,
                true
            ), 0, mMin.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ss
    }

    /**
     * Returns the hour span from the most recent getContent call, sized with that call's textSize.
     */
    override fun getFirstContent(context: Context, textSize: Int): SpannableStringBuilder? {
        return hourSpan
    }

    override fun getFixedUnit(context: Context): CharSequence {
        return context.getString(HealthStrings.healthSleepMinuteUnit)
    }

    /**
     * The hour unit belongs to the first part; getFixedUnit gives the minute unit for the main
     * part.
     */
    override fun getFirstFixedUnit(context: Context): CharSequence? {
        return context.getString(HealthStrings.healthSleepHourUnit)
    }

    override fun getTime(context: Context): String {
        return formatRelativeDate(context, sleepMinutesCreateTimestamp)
    }

    // 默认只显示一条内容
    override fun needMarqueeText(): Boolean {
        return IHealth.IHealthDefaults.defaultNeedMarqueeText(this)
    }
}
