/*
 * Preference card showing a title plus optional repeat-days and allow-list summaries. The setters
 * store text in fields and call updateViews, which also runs on every bind. So the setters may be
 * called before any view exists, and the stored values appear once onBindViewHolder has looked the
 * views up.
 */
package com.coloros.timemanagement.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coloros.timemanagement.R
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIRecommendedDrawable
import style.ColorAttrs
import app.theme.ThemeIds
import colorutil.ColorUtils

class DisabledTimeSettingCardPreference @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {

    private var titleView: TextView? = null
    private var repeatDaysView: TextView? = null
    private var whiteListView: TextView? = null

    private var title: String? = null
    private var repeatDays: String? = null
    private var whiteListApp: String? = null

    init {
        layoutResource = R.layout.digital_detox_preference_setting_card
    }

    /**
     * Title color depends on the title matching the disable-time string: that exact text gets the
     * primary theme color, any other text gets the summary color. A null title leaves the title
     * view untouched.
     */
    private fun updateViews() {
        title?.let {
            titleView?.text = it
            when (title) {
                context.getString(R.string.digital_detox_disable_time) -> {
                    titleView?.setTextColor(
                        ColorUtils.getColor(
                            context, ThemeIds.PRIMARY_COLOR
                        )
                    )
                }

                else -> {
                    titleView?.setTextColor(
                        ColorUtils.getColor(context, ColorAttrs.COUI_COLOR_ATTR_SUMMARY)
                    )
                }
            }
        }

        // A null summary hides its view with GONE so it takes no space, and a non-null one makes
        // it visible again.
        repeatDaysView?.let {
            repeatDays?.let { repeatDays ->
                it.text = repeatDays
                it.visibility = View.VISIBLE
            } ?: run {
                it.visibility = View.GONE
            }
        }

        whiteListView?.let {
            whiteListApp?.let { whiteListApp ->
                it.text = whiteListApp
                it.visibility = View.VISIBLE
            } ?: run {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Clears both summaries, so afterwards the card shows only the title.
     */
    fun setTitleText(title: String?) {
        this.title = title
        this.repeatDays = null
        this.whiteListApp = null
        updateViews()
    }

    fun setSettingInfo(title: String, repeatDays: String, whiteListApp: String) {
        this.title = title
        this.repeatDays = repeatDays
        this.whiteListApp = whiteListApp
        updateViews()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)

        titleView = holder?.itemView?.findViewById(R.id.add_disable_time_title)
        repeatDaysView = holder?.itemView?.findViewById(R.id.repeat_days_summary)
        whiteListView = holder?.itemView?.findViewById(R.id.white_list_summary)

        // The card background is rebuilt on each bind as a rounded drawable, using the card radius
        // dimension and the secondary background color.
        holder?.itemView?.findViewById<View>(R.id.add_disable_time_item_card)?.let { cardView ->
            cardView.background = COUIRecommendedDrawable(
                context.resources.getDimension(R.dimen.setting_card_radius),
                ColorUtils.getColor(
                    context,
                    ColorAttrs.COUI_COLOR_ATTR_BACKGROUND_SECONDARY
                )
            )
        }

        // Needed because setter calls made before binding found null views and only stored their
        // values.
        updateViews()
    }

}
