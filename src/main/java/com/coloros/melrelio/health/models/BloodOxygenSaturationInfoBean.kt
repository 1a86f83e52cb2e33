package com.coloros.melrelio.health.models

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import androidx.annotation.Keep
import com.coloros.melrelio.health.AlarmTypeRes
import com.coloros.melrelio.health.HealthColorRes
import com.coloros.melrelio.health.HealthStrings
import com.google.gson.annotations.SerializedName

/**
 * Blood oxygen saturation (percent): the latest reading with the day's average, highest and lowest,
 * as HealthRepo reads them from the health app and the detail card shows them.
 */
@Keep
data class BloodOxygenSaturationInfoBean(
    @SerializedName("bloodOxygenValue")
    val bloodOxygenValue: Int? = null,
    @SerializedName("bloodOxygenType")
    val bloodOxygenType: Int? = null,
    @SerializedName("bloodOxygenSaturationCreateTimestamp")
    val bloodOxygenSaturationCreateTimestamp: Long? = null,
    @SerializedName("bloodOxygenAverage")
    val bloodOxygenAverage: Int? = null,
    @SerializedName("bloodOxygenMax")
    val bloodOxygenMax: Int? = null,
    @SerializedName("bloodOxygenMin")
    val bloodOxygenMin: Int? = null
) : IHealth {

    /**
     * Empty until getContent runs; getFixedUnit returns what the latest getContent derived.
     */
    private var unit = ""

    override val name: Int
        get() = HealthStrings.bloodOxygen
    override val iconResId: Int
        get() = AlarmTypeRes.heartRateIcon
    override val nameColorResId: Int
        get() = HealthColorRes.heartRateNameColor
    override val waringResId: Int?
        get() = null

    override fun getFixedUnit(context: Context): CharSequence = unit

    override fun getFirstFixedUnit(context: Context) = IHealth.IHealthDefaults.defaultFirstFixedUnit(this, context)

    /**
     * Returns the value span and keeps the unit (the formatted text without the value and spaces,
     * "%") for getFixedUnit.
     */
    override fun getContent(context: Context, textSize: Int, numTextPaint: TextPaint?, marqueePaint: TextPaint?): SpannableStringBuilder {
        val value = bloodOxygenValue?.toString() ?: context.getString(HealthStrings.healthPlaceholder2)
        unit = context.getString(HealthStrings.bloodOxygenValue, value).replace(value, "").replace(" ", "")
        val ss = SpannableStringBuilder(value)
        ss.setSpan(AbsoluteSizeSpan(textSize, true), 0, value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    override fun getFirstContent(context: Context, textSize: Int): SpannableStringBuilder? {
        return IHealth.IHealthDefaults.defaultFirstContent(this, context, textSize)
    }

    override fun getTime(context: Context): String = formatRelativeDate(context, bloodOxygenSaturationCreateTimestamp)

    override fun needMarqueeText() = IHealth.IHealthDefaults.defaultNeedMarqueeText(this)
}
