package com.coloros.melrelio.member.sort

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.MemberDrawableIds
import app.ui.listener.ItemActionListener
import label.LabelProvider

/**
 * Adapter for the shown list. A long press hands the row to dragStarter to begin a drag, and
 * tapping the icon removes the row and reports it through onAddToShow.
 */
class DataSortItemAdapter constructor(
    private val context: Context,
    private val dragStarter: ItemActionListener?
) : RecyclerView.Adapter<DataCardSortViewHolder>() {

    private var lastHolder: DataCardSortViewHolder? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    private var onItemDragFinishListener: OnItemDragFinishListener? = null
    private var onAddToShowListener: OnAddToShowListener? = null
    private var items: MutableList<Int> = mutableListOf()

    /**
     * Taps on a row whose position is no longer known are ignored. The item is removed before the
     * listener runs, so the listener gets the item's value and the index it had.
     */
    private fun handleDeleteClick(position: Int, view: View?) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val value = items[position]
        removeItem(position)
        onAddToShowListener?.onAddToShow(value, position)
    }

    /**
     * Deleting elements in [items]
     *
     * @param position the index of the data in the list
     */
    private fun removeItem(position: Int) {
        if (position < 0) {
            return
        }
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * handling long click event
     *
     * @param holder the instance of [DataCardSortViewHolder]
     * @param view the view which has been clicked
     */
    private fun handleLongClick(holder: DataCardSortViewHolder, view: View?): Boolean {
        // Returns true to mark the long press as handled, even when dragStarter is null.
        dragStarter?.onItemAction(holder)
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: DataCardSortViewHolder, position: Int) {
        holder.itemView.setOnLongClickListener { view -> handleLongClick(holder, view) }
        val currentPosition = holder.absoluteAdapterPosition
        holder.getNameView().text = LabelProvider(context).getLabel(items[currentPosition])
        holder.getHandleView().visibility = View.VISIBLE
        holder.getDeleteOrAddView().setImageResource(MemberDrawableIds.iconTertiaryId)
        // the position is read on click, since moves and removals shift the items
        holder.getDeleteOrAddView()
            .setOnClickListener { view -> handleDeleteClick(holder.absoluteAdapterPosition, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataCardSortViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.dataCardItem, parent, false)
        // Only the most recently created holder is kept.
        return DataCardSortViewHolder(view).also {
            lastHolder = it
        }
    }


    /**
     * move item
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // The item is taken out and put back at toPosition, the move notifyItemMoved reports. For
        // example, [A,B,C,D] with 0 to 2 gives [B,C,A,D].
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * The list is kept by reference, not copied. Moves and removals here also change the caller's
     * list.
     */
    fun setItems(data: MutableList<Int>) {
        items = data
        notifyDataSetChanged()
    }

    /**
     * Read by the touch callback when a drag ends.
     */
    fun getOnItemDragFinishListener() = onItemDragFinishListener

    /**
     * Read by the touch callback each time it asks for movement flags.
     */
    fun getOnItemLongClickListener() = onItemLongClickListener

    fun setOnAddToShowListener(listener: OnAddToShowListener?) {
        this.onAddToShowListener = listener
    }

    /**
     * item drag over listener
     */
    fun setOnItemDragFinishListener(listener: OnItemDragFinishListener?) {
        this.onItemDragFinishListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        this.onItemLongClickListener = listener
    }


    interface OnItemDragFinishListener {
        /**
         * item drag over
         */
        fun onItemDragFinish(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?)
    }

    /**
     * item long click
     *
     */
    interface OnItemLongClickListener {
        fun onItemLongClick(view: View?)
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
