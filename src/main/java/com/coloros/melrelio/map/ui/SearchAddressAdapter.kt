/*
 * RecyclerView adapter that lists address search tips, colors each match of keyword in the tip
 * name, and shows the district and an icon on each row. The caller sets tips, keyword and a click
 * listener before the list is bound, and each bound row forwards its Tip to that listener on tap.
 * Rows also supply divider rules, so the last row has no divider and dividers line up with the
 * name text.
 */
package com.coloros.melrelio.map.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.help.Tip
import com.coloros.melrelio.map.LayoutIds
import com.coloros.melrelio.map.MapDimens
import com.coloros.melrelio.map.MapDrawables
import com.coloros.melrelio.map.MapIds
import com.coloros.melrelio.map.MapStrings

import app.fence.FenceMapUtil

import app.theme.ThemeIds

import color.ColorUtils2

import tint.TintUtils

import java.util.regex.Matcher
import java.util.regex.Pattern

class SearchAddressAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be non-null whenever the adapter is queried, because getItemCount and onBindViewHolder
     * use !!.
     */
    var tips: List<Tip>? = null
    var keyword: String? = null

    // 点击监听接口
    interface OnTipClickListener {
        fun onTipClick(tip: Tip)
    }

    /**
     * Has to be set before any row is tapped, because the click handler dereferences it with !!.
     */
    private var onItemClickListener: OnTipClickListener? = null

    fun setOnItemClickListener(listener: OnTipClickListener) {
        onItemClickListener = listener
    }

    // 关键词高亮
    fun Tip.highlightKeyword(keyword: String?, @ColorInt color: Int): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(name)
        keyword?.let {
            val pattern: Pattern = Pattern.compile(Pattern.quote(keyword))
            val matcher: Matcher = pattern.matcher(name)
            while (matcher.find()) {
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(color),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableStringBuilder
    }

    /**
     * Only ResultViewHolder rows are bound, and onCreateViewHolder always creates that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ResultViewHolder)?.bind(tips!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(LayoutIds.item_search_address, parent, false)
        return ResultViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tips!!.size
    }

    inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        COUIRecyclerView.ICOUIDividerDecorationInterface {
        private var nameView: TextView? = itemView.findViewById(MapIds.tip_name)
        private var districtView: TextView? = itemView.findViewById(MapIds.tip_district)
        private var iconView: ImageView? = itemView.findViewById(MapIds.tip_icon)

        @SuppressLint("SetTextI18n")
        fun bind(tip: Tip) {
            nameView!!.text = tip.highlightKeyword(keyword, ColorUtils2.getAttrColor(context, ThemeIds.styleId))
            districtView!!.text = tip.district

            // The district gets the prefix string when FenceMapUtil flags either the adcode or the
            // district name as sensitive.
            if (FenceMapUtil.isSensitiveAdCode(tip.adcode) || FenceMapUtil.isSensitiveDistrict(context, tip.district)) {
                districtView!!.text = context.resources.getString(MapStrings.district_prefix) + tip.district

            }

            // A tip with no adcode gets the search icon, tinted in the highlight color on one
            // branch of the theme check; any tip with an adcode gets the location icon.
            if (null == tip.adcode) {
                if (com.garberex.appcompat.theme.a.i().n(context)) {
                    val drawable = context.getDrawable(MapDrawables.ic_tip_search)
                    val tintDrawable =
                        TintUtils.tintDrawable(drawable, ColorUtils2.getAttrColor(context, ThemeIds.styleId))
                    iconView!!.setImageDrawable(tintDrawable)
                } else {
                    iconView!!.setImageResource(MapDrawables.ic_tip_search)
                }
            } else {
                iconView!!.setImageResource(MapDrawables.ic_tip_location)
            }

            itemView.setOnClickListener {
                onItemClickListener!!.onTipClick(tip)
            }
        }

        /**
         * Hides the divider only for the last row: with 5 items, position 4 returns false. A null
         * bindingAdapter counts as 1 item, so only position 0 is hidden.
         */
        override fun drawDivider(): Boolean {
            return ((bindingAdapter?.itemCount ?: 1) - 1) != bindingAdapterPosition
        }


        override fun getDividerEndInset(): Int {
            return context.resources.getDimensionPixelOffset(MapDimens.divider_end_inset)
        }

        /**
         * Dividers start under the name text rather than under the icon.
         */
        override fun getDividerStartAlignView(): View? {
            return nameView
        }
    }
}
