/*
 * Defines what a health item must supply for a card to show it: a name, icon, name colour,
 * optional warning icon, a time label, and a main value with its unit. An item may also split its
 * value into a first part with its own unit, plus a flag for showing several entries on one card.
 * These optional members default to IHealthDefaults, which returns null and false, so items that
 * show a single value need not override them.
 */
package com.coloros.melrelio.health.models

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextPaint
import androidx.annotation.Keep

/**
 * @Description: 健康模型信息实体类接口
 */
@Keep
interface IHealth {
    /**
     * 健康数量文字名
     */
    val name: Int

    /**
     * 数量单位
     */
    fun getFixedUnit(context: Context): CharSequence

    /**
     * 第一部分数量单位
     */
    fun getFirstFixedUnit(context: Context): CharSequence? = IHealthDefaults.defaultFirstFixedUnit(this, context)

    /**
     * 数量值
     */
    fun getContent(context: Context, textSize: Int, numTextPaint: TextPaint?, marqueePaint: TextPaint?): SpannableStringBuilder

    /**
     * 第一部分数量值
     */
    fun getFirstContent(context: Context, textSize: Int): SpannableStringBuilder? = IHealthDefaults.defaultFirstContent(this, context, textSize)

    /**
     * 健康图标
     */
    val iconResId: Int

    /**
     * 健康名字文字颜色
     */
    val nameColorResId: Int

    /**
     * 时间
     */
    fun getTime(context: Context): String

    /**
     * 警告图标
     */
    val waringResId: Int?

    /**
     * 一张卡片上的健康数据是否需要显示多条
     */
    fun needMarqueeText(): Boolean = IHealthDefaults.defaultNeedMarqueeText(this)

    /**
     * Shared default bodies, kept callable so implementers can delegate to them explicitly when
     * overriding.
     */
    object IHealthDefaults {
        /**
         * 睡眠类型使用，数据的两部分分别需要一个UNIT，这边防止其他类型实现
         */
        fun defaultFirstFixedUnit(health: IHealth, context: Context): CharSequence? {
            // Null means the item has no separate first unit.
            return null
        }

        /**
         * 睡眠类型使用，数据的两部分分别需要一个内容，这边防止其他类型实现
         */
        fun defaultFirstContent(health: IHealth, context: Context, textSize: Int): SpannableStringBuilder? {
            // Null means the item has no separate first value part.
            return null
        }

        /**
         * 一张卡片上的健康数据是否需要显示多条
         */
        fun defaultNeedMarqueeText(health: IHealth): Boolean {
            // False means the card shows a single entry for this item.
            return false
        }
    }
}
