/*
 * Lists apps that can be given a time limit, one row each with icon, name and checkbox, where the
 * checked state lives on each AppTimeLimitSetting itself. Every check change, whether from the box
 * or a row tap, makes the adapter filter the current list and pass the whole checked subset to the
 * listener. Search matches app names ignoring case and returns matching positions alongside the
 * items. Diffing treats rows as the same item only when they are the same object, and as unchanged
 * when package name and checked flag match.
 */
package com.coloros.melrelio.applimit.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.databinding.ListItemIconTitleCheckableBinding
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.timemanagement.applimit.AbsAddAppLimitListAdapter
import app.limit.request.AppTimeLimitSetting
import res.AppDimenRes
import res.ViewIds
import app.image.target.ThreadSafeDrawableImageViewTarget

/**
 * AddLimitAppListAdapter
 *
 * @param checkStateChangedListener receives the checked items whenever an item's check state changes
 */
class AddLimitAppListAdapter(
    private val checkStateChangedListener: (List<AppTimeLimitSetting>) -> Unit
) : AbsAddAppLimitListAdapter<AppTimeLimitSetting, AddLimitAppListAdapter.AddLimitAppHolder>(
    AddLimitAppDiffCallback()
) {

    /**
     * The checked subset is derived from each setting's own flag, so no separate selection set has
     * to be kept in step.
     */
    override fun getItems(): List<AppTimeLimitSetting> {
        return currentList.filter { it.isChecked }
    }

    /**
     * Both lists stay parallel, so indexResult[k] is the position of itemResult[k]; for example,
     * "cal" matching rows 2 and 5 gives ([2, 5], [item2, item5]), and an empty input matches every
     * row.
     */
    override fun searchItems(input: String): Pair<List<Int>, List<AppTimeLimitSetting>> {
        val indexResult = ArrayList<Int>(4)
        val itemResult = ArrayList<AppTimeLimitSetting>(4)
        for (i in 0 until itemCount) {
            if (getItem(i).appNameOrEmpty().contains(input, true)) {
                indexResult.add(i) // adapter position of the match
                itemResult.add(getItem(i))
            }
        }
        return Pair(indexResult, itemResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddLimitAppHolder {
        val binding = ListItemIconTitleCheckableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder's callback takes no arguments, so the adapter recomputes the checked list on
        // each change.
        return AddLimitAppHolder(binding) { checkStateChangedListener(getItems()) }
    }

    override fun onBindViewHolder(holder: AddLimitAppHolder, position: Int) {
        holder.bindData(getItem(position), itemCount, position)
    }

    class AddLimitAppHolder(
        private val binding: ListItemIconTitleCheckableBinding,
        private val checkStateChangedListener: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root), COUIRecyclerView.ICOUIDividerDecorationInterface {
        /**
         * Assigned in bindData; before the first bind a check change only notifies the listener.
         */
        private var bean: AppTimeLimitSetting? = null

        init {
            // bindData assigns bean before setting isChecked, so a programmatic change on a
            // recycled row writes the same value back but still calls the listener.
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                bean?.let {
                    it.setChecked(isChecked)
                }
                checkStateChangedListener()
            }

            // A tap anywhere on the row toggles the box, which then runs the listener above.
            binding.root.setOnClickListener {
                binding.checkBox.toggle()
            }
        }

        fun bindData(bean: AppTimeLimitSetting, itemCount: Int, position: Int) {
            this.bean = bean
            binding.divider.visibility = if (position == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.titleText.text = bean.appNameOrEmpty()
            binding.checkBox.isChecked = bean.isChecked
            com.garberex.appcompat.cardlist.a_2.d(
                binding.root,
                com.garberex.appcompat.cardlist.a_2.a(
                    itemCount,
                    position
                )
            )

            CommonImageLoader.getDrawableRequest(bean.appIconUrl).into(
                ThreadSafeDrawableImageViewTarget(
                    binding.iconImage,
                    ViewIds.app_icon_placeholder,
                    bean.appIconUrl
                )
            )
        }

        override fun drawDivider(): Boolean {
            // With no adapter attached, itemCount falls back to 1, so only position 0 skips the
            // divider; otherwise every row but the last gets one.
            return (bindingAdapter?.itemCount ?: 1) - 1 != bindingAdapterPosition
        }

        override fun getDividerEndInset(): Int {
            return BaseApplication.appContext.resources.getDimensionPixelSize(AppDimenRes.divider_end_inset)
        }

        override fun getDividerStartAlignView(): View {
            return binding.titleText
        }
    }

    private class AddLimitAppDiffCallback : DiffUtil.ItemCallback<AppTimeLimitSetting>() {
        override fun areItemsTheSame(oldItem: AppTimeLimitSetting, newItem: AppTimeLimitSetting): Boolean {
            // Identity check: a new object for the same app counts as a different item and is
            // removed and inserted rather than updated.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: AppTimeLimitSetting, newItem: AppTimeLimitSetting): Boolean {
            return oldItem.packageName == newItem.packageName && oldItem.isChecked == newItem.isChecked
        }
    }
}
