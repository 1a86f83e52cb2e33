/*
 * Base RecyclerView adapter that keeps its items in an AsyncListDiffer built from the subclass's
 * update target and item comparison. The item count follows the differ's current list, which is
 * empty before any list is submitted.
 */
package com.coloros.sharescreen.connecting.initiator.view.adapter

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * 基础绑定适配器
 *
 */
abstract class BaseBindAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun getListUpdateCallback(): BaseBindAdapter<T>
    abstract fun getDiffCallback(): DiffUtil.ItemCallback<T>

    /**
     * Lazy so the subclass callbacks run on first use, not during base construction before
     * subclass fields exist.
     */
    private val differ: Lazy<AsyncListDiffer<T>> = lazy {
        AsyncListDiffer(getListUpdateCallback(), getDiffCallback())
    }

    val differs: AsyncListDiffer<T>
        get() =
            differ.value

    override fun getItemCount(): Int = differs.currentList.size
}
