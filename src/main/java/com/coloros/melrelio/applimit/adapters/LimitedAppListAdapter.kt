/*
 * Shows apps that already have limits, each row summarising days, duration and, for one setting
 * type, remaining rounds. The adapter holds its own list, which submitList replaces wholesale
 * followed by a full redraw. A long press enters selection mode once and redraws every row; after
 * that, row taps flip the item's checked flag instead of calling the click callback. Checked state
 * is kept on the setting objects, so getSelectedItems and setAllChecked both work by scanning
 * them. The selection mode is bound to each row as binding.checked and the constructor's
 * showCheckBox as binding.editMode.
 */
package com.coloros.melrelio.applimit.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.databinding.ListitemLimitedAppBinding
import com.coloros.timemanagement.util.DisableTimeUtils
import com.garberex.appcompat.cardlist.a_2
import app.limit.request.AppTimeLimitSetting
import res.AppPluralRes
import res.AppStringRes
import res.ViewIds
import app.image.target.ThreadSafeDrawableImageViewTarget

class LimitedAppListAdapter(
    private val onSelectCallback: (appInfo: AppTimeLimitSetting) -> Unit,
    private val onItemClickCallback: (appInfo: AppTimeLimitSetting) -> Unit,
    private val onLongClickCallback: (appInfo: AppTimeLimitSetting) -> Unit,
    private val showCheckBox: Boolean
) : RecyclerView.Adapter<LimitedAppListAdapter.LimitedAppItemHolder>() {

    /**
     * setSelectionMode changes this without redrawing, so already bound rows keep their old mode
     * until the caller notifies the adapter.
     */
    private var selectionMode: Boolean = false
    private val items: MutableList<AppTimeLimitSetting> = mutableListOf()

    /**
     * Only a long press outside selection mode switches the mode, calls onLongClickCallback and
     * redraws; later long presses are consumed with no effect.
     */
    private fun onItemLongClick(view: View?, item: AppTimeLimitSetting): Boolean {
        return run {
            if (!selectionMode) {
                run {
                    selectionMode = true
                    onLongClickCallback(item)
                    notifyDataSetChanged()
                }
            }
            true
        }
    }

    fun getSelectedItems(): List<AppTimeLimitSetting> {
        return items.filter {
            it.isChecked
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LimitedAppItemHolder {
        val binding = ListitemLimitedAppBinding.inflate(LayoutInflater.from(parent.context), parent,
                false)
        return LimitedAppItemHolder(binding, onSelectCallback, onItemClickCallback,
                this@LimitedAppListAdapter::onItemLongClick)
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
    }

    override fun onBindViewHolder(holder: LimitedAppItemHolder, position: Int) {
        holder.bindData(items, selectionMode, showCheckBox, position)
    }

    /**
     * Flags are changed in place on the shared setting objects, then every row is redrawn.
     */
    fun setAllChecked(checked: Boolean) {
        items.forEach { it.checked = checked }
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. The list holds
     * the same setting objects as the caller's list, so flag changes show there too.
     */
    fun submitList(data: List<AppTimeLimitSetting>?) {
        if (data != null) {
            items.clear()
            items.addAll(data)
            this.notifyDataSetChanged()
        }
    }

    class LimitedAppItemHolder(
            private val binding: ListitemLimitedAppBinding,
            private val onSelectCallback: (appInfo: AppTimeLimitSetting) -> Unit,
            private val onItemClickCallback: (appInfo: AppTimeLimitSetting) -> Unit,
            private val onLongClickCallback: (view: View?, appInfo: AppTimeLimitSetting) -> Boolean)
        : RecyclerView.ViewHolder(binding.root), CompoundButton.OnCheckedChangeListener,
            View.OnClickListener, View.OnLongClickListener,
            COUIRecyclerView.ICOUIDividerDecorationInterface {

        private var bean: AppTimeLimitSetting? = null

        init {
            binding.checkBox.setOnCheckedChangeListener(this)
            binding.root.setOnClickListener(this)
            binding.root.setOnLongClickListener(this)
        }

        fun bindData(data: List<AppTimeLimitSetting>, select: Boolean, showCb: Boolean, position: Int) {
            a_2.d(
                binding.root,
                a_2.a(
                 data.size,
                position
                )
            )
            // position must lie inside data, which is the adapter's full item list.
            bean = data[position]
            binding.appInfo = bean
            binding.checked = select
            binding.editMode = showCb

            val context = binding.root.context
            // The stored day value is doubled before formatting; for example, 5 is passed as 10.
            val dayOfWeeks = bean!!.limitDayOfWeekOrZero * 2
            val limitString = DisableTimeUtils.formatWeekdays(context, dayOfWeeks)
            val duration = bean!!.limitMillis
            // A null limit is formatted as a zero duration.
            val durationString: String = DisableTimeUtils.formatDuration(context, duration ?: 0)
            // Rounds text appears only for setting type 3 with a positive count; for example, 2
            // rounds picks the plural form for 2, while 0 or null gives an empty string passed as
            // a blank argument.
            val roundsString = if (bean!!.settingType == 3) {
                val restRounds = bean!!.limitRounds ?: 0
                if (restRounds > 0) {
                    context.resources.getQuantityString(AppPluralRes.app_limit_round, restRounds,
                        bean!!.limitRounds!!)
                } else {
                    ""
                }
            } else {
                ""
            }

            // Type 2 uses the two-argument stay text; any other type uses the user text with the
            // rounds string appended.
            binding.titleView.text =
                if (bean!!.settingType == 2) {
                    context.getString(AppStringRes.app_limit_stay, limitString, durationString)
                } else {
                    context.getString(AppStringRes.app_limit_user, limitString, durationString,
                        roundsString)
                }
            CommonImageLoader.getDrawableRequest(bean!!.appIconUrl).into(
                ThreadSafeDrawableImageViewTarget(binding.limitedAppIcon,
                    ViewIds.app_icon_placeholder,
                    bean!!.appIconUrl)
            )
            // Applies the pending binding values now, so the row shows this bean's data straight
            // away rather than on a later frame.
            binding.executePendingBindings()
        }

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AppLog.d(this::class.java.simpleName, "onCheckedChanged: $isChecked, ${bean?.isChecked}")
            bean?.let {
                it.checked = isChecked
                onSelectCallback(it)
            }
        }

        override fun onClick(v: View?) {
            AppLog.d(this::class.java.simpleName, "onClick: ${binding.checked}, ${bean?.isChecked}")
            // binding.checked is the adapter's selection mode from the last bind, not the item's
            // own checked flag.
            if (binding.checked) {
                bean?.let {
                    it.checked = !it.isChecked
                    // If this changes the box, onCheckedChanged runs and calls onSelectCallback
                    // with the flipped item.
                    binding.checkBox.isChecked = it.isChecked
                    binding.executePendingBindings()
                }
            } else {
                bean?.let {
                    onItemClickCallback(it)
                }
            }
        }

        /**
         * Forwards to the adapter's long-press handler and consumes the event even when no bean is
         * bound.
         */
        override fun onLongClick(v: View?): Boolean {
            return run {
                bean?.let {
                    onLongClickCallback(v, it)
                }
                true
            }
        }

        override fun drawDivider(): Boolean {
            return (bindingAdapter?.itemCount ?: 1) - 1 != bindingAdapterPosition
        }

        override fun getDividerEndAlignView(): View {
            return binding.viewDiver
        }

        override fun getDividerStartAlignView(): View {
            return binding.limitedAppNameContent
        }
    }
}
