/*
 * Supplies the rows of the bottom-sheet list, each with a title, an optional summary and either a
 * checkbox or a radio button depending on multiChoice. The adapter keeps the selection itself: a
 * set of positions for multiple choice and one index for single choice. A row click updates that
 * state and the row's control, then notifies the OnItemClickListener. Click handlers are attached
 * only at bind time, so setOnItemClickListener must be called before rows are bound.
 */
package com.coloros.melrelio.leavemessage.remind

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.widget.COUICheckBox
import coui.support.appcompat.R

class ListDialogAdapter(
    private val context: Context?,
    private val layoutRes: Int,
    private val items: Array<CharSequence>?,
    private val summaries: Array<CharSequence>?,
    private var checkedIndex: Int,
    checkedItems: BooleanArray? = null,
    private val multiChoice: Boolean = false
) : RecyclerView.Adapter<ListDialogAdapter.ViewHolder>() {

    companion object {
        private const val STATE_NONE = 0
        private const val STATE_SELECT = 2
        /**
         * Upper limit on simultaneously checked rows in multi-choice mode.
         */
        private const val MAX_CHECKED_COUNT = 5
    }

    /**
     * Seeded from checkedItems: for [false, true, true] it holds {1, 2}. Binding reads it, and row
     * clicks change it.
     */
    private val checkedPositions = HashSet<Int>()
    init {
        if (checkedItems != null) {
            initCheckedPositions(checkedItems)
        }
    }
    private var itemClickListener: OnItemClickListener? = null

    private fun initCheckedPositions(checkedItems: BooleanArray) {
        // The counter also advances on false entries, so index i of the array always maps to row
        // i.
        var position = 0
        checkedItems.forEach { state ->
            if (state) {
                checkedPositions.add(position)
            }
            ++position
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both row layouts must contain these two views; otherwise the !! throws when the holder
         * is created.
         */
        var summaryView: TextView = itemView.findViewById(R.id.summary_text2)!!
        var titleView: TextView = itemView.findViewById(android.R.id.text1)!!
        var checkBox: COUICheckBox? = null
        var radioButton: RadioButton? = null

        init {
            if (multiChoice) {
                this.checkBox = itemView.findViewById(R.id.checkbox)
            } else {
                radioButton = itemView.findViewById(R.id.radio_button)
            }
            itemView.background = context?.getDrawable(R.drawable.coui_list_selector_background)
        }
    }

    override fun getItemCount(): Int {
        // A null items array yields an empty list.
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val inflate = inflater.inflate(layoutRes, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (multiChoice) {
            val state = if (checkedPositions.contains(position)) {
                STATE_SELECT
            } else {
                STATE_NONE
            }
            holder.checkBox?.state = state
        } else {
            holder.radioButton?.setChecked(checkedIndex == position)
        }
        val item = getItemText(position)
        val summary = getSummary(position)
        holder.titleView.text = item
        // isEmpty also covers null, so this branch handles both a missing summaries array and an
        // array shorter than items.
        if (TextUtils.isEmpty(summary)) {
            holder.summaryView.visibility = View.GONE
            // 没有摘要时标题垂直居中
            val params = holder.titleView.layoutParams
            (params as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
            holder.titleView.layoutParams = params
        } else {
            holder.summaryView.visibility = View.VISIBLE
            holder.summaryView.text = summary
        }
        // Checked at bind time: rows bound while no listener is set get no click handler.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener { view ->
                var state: Int
                if (multiChoice) {
                    // The toggle follows the checkbox's displayed state, and the set is then
                    // brought into line with it.
                    if (holder.checkBox?.state == STATE_SELECT) {
                        checkedPositions.remove(position)
                    } else {
                        // With 5 rows already checked, tapping a sixth returns here, so neither
                        // the state nor the callback changes.
                        if (checkedPositions.size >= MAX_CHECKED_COUNT) {
                            return@setOnClickListener
                        }
                        checkedPositions.add(position)
                    }
                    // For example, an unchecked row tapped while 3 rows are checked makes 4
                    // checked and reports STATE_SELECT.
                    state = if (checkedPositions.contains(position)) {
                        STATE_SELECT
                    } else {
                        STATE_NONE
                    }
                    holder.checkBox?.state = state
                } else {
                    // Tapping the row that is already selected keeps the selection and reports
                    // STATE_NONE.
                    if (position == checkedIndex) {
                        itemClickListener?.onItemClick(view, position, STATE_NONE)
                        return@setOnClickListener
                    }
                    // 反转选择框
                    state = if (holder.radioButton?.isChecked == true) {
                        0
                    } else {
                        1
                    }
                    holder.radioButton?.isChecked = state == 1
                    // This must run before checkedIndex moves, so that the rebind of the
                    // previously selected row clears its radio.
                    notifyItemChanged(checkedIndex)
                    checkedIndex = position
                }
                itemClickListener?.onItemClick(view, position, state)
            }
        }
    }

    /**
     * Returns null when items is null or position is past its end.
     */
    fun getItemText(position: Int): CharSequence? {
        items?.let {
            if (position < items.size) {
                return items[position]
            }
        }
        return null
    }

    /**
     * Summaries may be shorter than items; positions beyond its end get null, and their summary
     * view is hidden.
     */
    fun getSummary(position: Int): CharSequence? {
        summaries?.let {
            if (position < summaries.size) {
                return summaries[position]
            }
        }
        return null
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    /**
     * The state is 0 or 2 in multi-choice. In single choice it is 1 for a newly selected row and 0
     * when the selected row is tapped again.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, state: Int)
    }
}
