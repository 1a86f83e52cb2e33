/*
 * Drives a RecyclerView from a list of BindableItem entries: each item gives its view type,
 * creates its holder and binds it, and attach and detach events are passed to the holder. The
 * adapter keeps its own copy of the items, which updateData replaces before choosing a full
 * refresh or per-position change notices.
 */
package com.coloros.melrelio.common.recyclerview

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.recycler.BindableItem

import com.coloros.melrelio.common.log.AppLog

class TypedAdapter<T>(list: List<BindableItem<T>>?) :
    RecyclerView.Adapter<BindableViewHolder<T>>() {

    private val items = mutableListOf<BindableItem<T>>()

    companion object {
        private const val TAG = "TypedAdapter"
    }
    init {
        list?.let {
            items.addAll(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<T> {
        // Takes the first item whose view type matches; if none does, a blank holder around an
        // empty View is returned.
        return items.find { it.getViewType() == viewType }?.createViewHolder(parent)
            ?: EmptyBindableViewHolder(View(parent.context))
    }

    fun updateData(list: List<BindableItem<T>>?) {
        // A null list counts as size 0, so any size change, such as 5 items to 4, forces a full
        // refresh.
        val needNotifyAll = items.size != (list?.size ?: 0)
        val processData = arrayListOf<Int>()
        if (!needNotifyAll) {
            list?.let {
                (items.indices).forEach {
                    // Items are compared with equals before the list is cleared, so only positions
                    // that differ are notified.
                    if (items[it] != list[it]) {
                        processData.add(it)
                    }
                }
            }
        }

        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        if (needNotifyAll) {
            AppLog.i2(TAG, "home data updateData all")
            notifyDataSetChanged()
        } else {
            AppLog.i2(TAG, "home data updateData ${processData.size}")
            processData.forEach {
                notifyItemChanged(it)
            }
        }
    }

    override fun onBindViewHolder(holder: BindableViewHolder<T>, position: Int) {
        items[position].bindViewHolder(holder)
    }

    override fun onViewAttachedToWindow(holder: BindableViewHolder<T>) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: BindableViewHolder<T>) {
        holder.onDetached()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ids are positions, so an id does not follow an item that moves.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }
}
