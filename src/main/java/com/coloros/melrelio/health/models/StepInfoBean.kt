/*
 * Step-count item that shows a single number with a unit. getContent formats the number and works
 * out the unit text from a localized string, storing it in unit. getFixedUnit just returns that
 * field, so it is empty until getContent has run. There is no first part, and the card shows one
 * entry.
 */
package com.coloros.melrelio.health.models

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import androidx.annotation.Keep
import com.coloros.melrelio.health.AlarmTypeRes
import com.coloros.melrelio.health.HealthColorRes
import com.coloros.melrelio.health.HealthResourceIds
import com.coloros.melrelio.health.HealthStrings
import com.google.gson.annotations.SerializedName

/**
 * @Description: 步数
 */
@Keep
data class StepInfoBean(
    /**
     * 步数
     */
    @SerializedName("step")
    val step: Int? = null,
    @SerializedName("stepCreateTimestamp")
    val stepCreateTimestamp: Long? = null
) : IHealth {
    /**
     * Holds the unit from the last getContent call, or "" before any call.
     */
    private var unit = ""

    override fun getFixedUnit(context: Context): CharSequence {
        return unit
    }

    /**
     * Delegates to the default, which returns null, so steps have no first unit.
     */
    override fun getFirstFixedUnit(context: Context) = IHealth.IHealthDefaults.defaultFirstFixedUnit(this, context)

    override val name: Int
        get() = HealthStrings.healthStepName
    override val iconResId: Int
        get() = AlarmTypeRes.stepIcon
    override val nameColorResId: Int
        get() = HealthColorRes.stepNameColor
    override val waringResId: Int?
        get() = null

    override fun getContent(context: Context, textSize: Int, numTextPaint: TextPaint?, marqueePaint: TextPaint?): SpannableStringBuilder {
        val quantityString: String
        val mStep: String
        // The plural form is picked by the step count, and the count is also the format argument.
        // With no count, the placeholder is inserted into a plain format string instead.
        if (step != null) {
            mStep = step.toString()
            quantityString = context.resources.getQuantityString(HealthResourceIds.resourceId, step, step)
        } else {
            mStep = context.getString(HealthStrings.healthPlaceholder5)
            quantityString = context.getString(HealthStrings.healthStepValue, mStep)
        }
        // 单位为去掉数值和空格后剩下的文字
        unit = quantityString.replace(mStep, "").replace(" ", "")
        // Example: if the formatted string is "1200 steps", removing "1200" and every space leaves
        // "steps". Spaces inside a multi-word unit are removed too.
        val ss = SpannableStringBuilder(mStep)
        // The size flag set to true reads textSize as dip.
        ss.setSpan(AbsoluteSizeSpan(textSize, true), 0, mStep.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    /**
     * The default returns null, so steps have no first value part.
     */
    override fun getFirstContent(context: Context, textSize: Int): SpannableStringBuilder? {
        return IHealth.IHealthDefaults.defaultFirstContent(this, context, textSize)
    }

    override fun getTime(context: Context): String {
        return formatRelativeDate(context, stepCreateTimestamp)
    }

    // 默认只显示一条内容
    override fun needMarqueeText() = IHealth.IHealthDefaults.defaultNeedMarqueeText(this)
}
