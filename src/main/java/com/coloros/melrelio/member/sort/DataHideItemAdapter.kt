/*
 * Lists hidden data-card ids as rows without drag handles, each showing its label and an add icon.
 * Tapping the icon removes the id from the list and passes it, with its former index, to the
 * OnAddToShowListener, so the caller can move it to the shown list. setItems keeps the caller's
 * list object itself rather than a copy, so removals here also change that list.
 */
package com.coloros.melrelio.member.sort

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.MemberDrawableIds
import com.garberex.appcompat.cardlist.a_2
import label.LabelProvider

class DataHideItemAdapter(private val context: Context) :
    RecyclerView.Adapter<DataCardSortViewHolder>() {

    private var onAddToShowListener: OnAddToShowListener? = null
    private var items: MutableList<Int> = mutableListOf()

    private fun handleDeleteClick(position: Int, view: View?) {
        // The tap is ignored when the holder has no current adapter position.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Read before removal, since removeAt shifts later ids down; the listener receives the
        // index the id had before it was removed.
        val value = items[position]
        removeItem(position)
        onAddToShowListener?.onAddToShow(value, position)
    }

    private fun removeItem(position: Int) {
        if (position < 0) {
            return
        }
        items.removeAt(position)
        // Animates just this row out instead of rebinding the whole list.
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: DataCardSortViewHolder, position: Int) {
        holder.getHandleView().visibility = View.GONE
        val absoluteAdapterPosition = holder.absoluteAdapterPosition
        holder.getDeleteOrAddView().setImageResource(MemberDrawableIds.iconSecondaryId)
        holder.getNameView().text = LabelProvider(context = context).getLabel(items[absoluteAdapterPosition])
        // the position is read on click, since removals shift the items after it
        holder.getDeleteOrAddView()
            .setOnClickListener { view -> handleDeleteClick(holder.absoluteAdapterPosition, view) }
        a_2.d(holder.itemView, a_2.a(itemCount, absoluteAdapterPosition))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataCardSortViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.dataCardItem, parent, false)
        return DataCardSortViewHolder(view)
    }

    fun setItems(data: MutableList<Int>) {
        items = data
        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged()
    }

    fun setOnAddToShowListener(listener: OnAddToShowListener?) {
        this.onAddToShowListener = listener
    }


    interface OnAddToShowListener {
        /**
         * add to show
         * @param name the data which is to delete
         * @param position the index of the data in the list
         */
        fun onAddToShow(name: Int, position: Int)
    }
}
