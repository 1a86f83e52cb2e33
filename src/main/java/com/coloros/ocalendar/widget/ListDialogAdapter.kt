/*
 * Drives the rows of a choice list: checkbox rows, whose checked positions live in a set, or radio
 * rows with one checked position. Rows are bound from parallel items and summaries arrays. Each
 * row's click handler updates that state, redraws the affected rows, and then reports the position
 * and a state code to the single OnItemClickListener. The listener must be set before rows are
 * bound, because the click handler is attached during binding only when a listener exists.
 */
package com.coloros.ocalendar.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.utils.ToastUtils
import com.coloros.ocalendar.R
import com.garberex.appcompat.widget.COUICheckBox

/**
 * checkedPosition is the radio selection, and any value outside the rows selects nothing.
 * initialChecked is read only in init. multiChoice must match layoutRes, because ViewHolder looks
 * up either the checkbox or the radio id based on this flag.
 */
internal class ListDialogAdapter(
    private val context: Context?,
    private val layoutRes: Int,
    private val items: Array<CharSequence>?,
    private val summaries: Array<CharSequence>?,
    private var checkedPosition: Int,
    initialChecked: BooleanArray? = null,
    private val multiChoice: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        // Upper limit of checked items in multi choice mode
        private const val MAX_CHECKED_COUNT = 5
    }

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Holds the positions of checked rows in checkbox mode. Being a set, re-adding a position
     * changes nothing, and its size is the count checked against the limit.
     */
    private val checkedPositions = HashSet<Int>()

    init {
        if (null != initialChecked) {
            initCheckedPositions(initialChecked)
        }
    }

    /**
     * Copies the index of each true entry; for example, [true, false, true] gives {0, 2}. Later
     * changes to the array are not seen.
     */
    private fun initCheckedPositions(initialChecked: BooleanArray) {
        val size = initialChecked.size
        for (i in 0 until size) {
            if (initialChecked[i]) {
                checkedPositions.add(i)
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun getItem(position: Int): CharSequence? {
        if (null == items) return null
        return if (position < items.size) items[position] else null
    }

    /**
     * Positions past the end of either array give null, so a summaries array shorter than items
     * leaves the extra rows without a summary.
     */
    fun getSummary(position: Int): CharSequence? {
        if (null == summaries) return null
        return if (position < summaries.size) summaries[position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        return ViewHolder(view)
    }

    fun bindItemViewHolder(holder: ViewHolder, position: Int) {
        // checkbox states: 2 is checked, 0 is unchecked
        if (multiChoice) {
            holder.getCheckBox()?.state =
                if (checkedPositions.contains(position)) 2 else 0
        } else {
            holder.getRadioButton()?.isChecked = checkedPosition == position
        }
        val item = getItem(position)
        val summary = getSummary(position)
        holder.getTitleText().text = item
        // Without a summary, the summary view is hidden and the title is centered vertically in
        // the row.
        if (TextUtils.isEmpty(summary)) {
            holder.getSummaryText().visibility = View.GONE
            val params = holder.getTitleText().layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            holder.getTitleText().layoutParams = params
        } else {
            holder.getSummaryText().visibility = View.VISIBLE
            holder.getSummaryText().text = summary
        }

        if (null != onItemClickListener) {
            // Each bind replaces the click listener, so the captured position is the last one
            // bound. The holder's current checkbox state decides whether the tap checks or
            // unchecks the row.
            holder.getItemContainer().setOnClickListener { v ->
                var state = 0
                if (multiChoice) {
                    val checkBoxState = holder.getCheckBox()?.state
                    if (checkBoxState != 2) {
                        // A sixth row cannot be checked: with five already checked, the tap only
                        // shows a toast, leaves the box unchecked and calls no listener.
                        // Unchecking is always allowed.
                        if (checkedPositions.size >= MAX_CHECKED_COUNT) {
                            if (context != null) {
                                ToastUtils.showToast(context, R.string.remind_max_number_reach)
                            }
                            return@setOnClickListener
                        }
                        checkedPositions.add(position)
                    } else {
                        checkedPositions.remove(position)
                    }
                    if (checkedPositions.contains(position)) {
                        state = 2
                    }
                    holder.getCheckBox()?.state = state
                } else {
                    if (position != checkedPosition) {
                        val isChecked = holder.getRadioButton()?.isChecked ?: false
                        // For a tap on a different row, state is 1 when that row becomes checked.
                        // notifyItemChanged rebinds the old row, which then shows unchecked
                        // because checkedPosition no longer matches it.
                        state = if (isChecked) 0 else 1
                        holder.getRadioButton()?.isChecked = !isChecked
                        notifyItemChanged(checkedPosition)
                        checkedPosition = position
                    } else {
                        if (null != onItemClickListener) onItemClickListener!!.onItemClick(
                            v,
                            position,
                            0
                        )
                        return@setOnClickListener
                    }
                }
                // Only taps that changed the state get here; state is 2 or 0 in checkbox mode and
                // 0 or 1 in radio mode.
                if (null != onItemClickListener) onItemClickListener!!.onItemClick(
                    v,
                    position,
                    state
                )
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int, state: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * It is inner so it can read multiChoice and context. Only the control for the current mode is
     * looked up, and the other stays null.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        private var summaryText: TextView
        private var titleText: TextView

        private var checkBox: COUICheckBox? = null
        private var radioButton: RadioButton? = null
        private var itemContainer: View

        constructor(itemView: View) : super(itemView) {
            summaryText = itemView.findViewById(coui.support.appcompat.R.id.summary_text2)
            titleText = itemView.findViewById(android.R.id.text1)
            if (multiChoice) {
                checkBox = itemView.findViewById(coui.support.appcompat.R.id.checkbox)
            } else {
                radioButton = itemView.findViewById(coui.support.appcompat.R.id.radio_button)
            }
            itemView.background = context?.getDrawable(coui.support.appcompat.R.drawable.coui_list_selector_background)
            itemContainer = itemView
        }

        fun getSummaryText(): TextView {
            return summaryText
        }

        fun getTitleText(): TextView {
            return titleText
        }

        fun getCheckBox(): COUICheckBox? {
            return checkBox
        }

        fun getRadioButton(): RadioButton? {
            return radioButton
        }

        fun getItemContainer(): View {
            return itemContainer
        }
    }
}
