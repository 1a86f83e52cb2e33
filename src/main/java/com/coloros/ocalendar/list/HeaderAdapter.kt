/*
 * Shows a one-row warning header in a RecyclerView that the user can dismiss. setWarningVisible
 * flips a flag that makes getItemCount return 1 or 0 and refreshes the list. The row's ignore
 * button finds the owning adapter at click time and hides the row through that same method.
 */
package com.coloros.ocalendar.list

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.common.extension.inflate2 as inflate
import com.coloros.ocalendar.R

/**
 * @Descriptions for header warning
 * @see R.layout.schedule_list_item_warning
 */
class HeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val WARNING_ITEM_TYPE = 101
    }

    private var warningVisible: Boolean = false

    /**
     * Notifies only on a real change, so repeated calls with the same value cause no rebind.
     */
    fun setWarningVisible(visible: Boolean) {
        if (warningVisible != visible) {
            warningVisible = visible
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if (warningVisible) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every row gets the same type because the adapter never holds more than one row.
        return WARNING_ITEM_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HeaderViewHolder(parent.inflate(R.layout.schedule_list_item_warning))
    }

    class HeaderViewHolder : RecyclerView.ViewHolder {
        private var ignoreView: AppCompatTextView? = null
        constructor(itemView: View) : super(itemView) {
            ignoreView = itemView.findViewById(R.id.item_ignore)
            // bindingAdapter resolves to this adapter even when it is nested in a ConcatAdapter,
            // so the click hides the header wherever it sits.
            ignoreView?.setOnClickListener { v -> onIgnoreClick(this, v) }
        }

        private fun onIgnoreClick(holder: HeaderViewHolder, v: View) {
            (holder.bindingAdapter as? HeaderAdapter)?.setWarningVisible(false)
        }

    }
}
