/*
 * Base class for app-limit list adapters that keep search inside the adapter. Subclasses expose
 * their current items and, for a query, return both the matching indices and the matching entries.
 */
package com.coloros.timemanagement.applimit

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.Pair
import model.AppCheckable

/**
 * 搜索界面的适配器基类
 * 将搜索功能内置到适配器中
 */
abstract class AbsAddAppLimitListAdapter<T : AppCheckable, VH : RecyclerView.ViewHolder?>(
        diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffCallback) {
    /**
     * 执行真正的搜索方法，获取命中项
     * @param query 搜索关键词
     * @return Pair(命中关键字所在索引，命中关键字所在条目)
     */
    abstract fun searchItems(query: String): Pair<List<Int>, List<T>>

    abstract fun getItems() : List<T>
}
