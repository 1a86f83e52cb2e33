/*
 * Supplies the member detail list with one card per viewType. setData and addItem keep each
 * MemberCardData in a map keyed by its viewType, have MemberCardSortManager merge those types into
 * the order stored for the user, and cache that order in sortedTypes. getItemViewType turns a
 * position into a type through sortedTypes, and the create, bind, attach, detach and recycle
 * callbacks look up the card by that type and hand the work to it. setData or addItem has to run
 * before moveItem, because moveItem reads the lateinit userId.
 */
package com.coloros.melrelio.member.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.member.data.MemberCardData
import com.coloros.melrelio.member.data.MemberCommonViewHolder
import com.coloros.melrelio.member.databinding.MemberDetailEmptyCardBinding
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.coloros.melrelio.member.utils.MemberCardUtils

/**
 * 成员详情页面的 卡片Adapter
 */
class MemberDetailItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "MemberDetailItemAdapter"
    }

    /** 当前显示的用户ID */
    private lateinit var userId: String
    /**
     * Holds one card per viewType, so a later card with the same type replaces the earlier one and
     * getItemCount counts distinct types.
     */
    private val items = mutableMapOf<Int, MemberCardData<*, out MemberCommonViewHolder>>()

    /** 排好序用来显示的 viewType 列表 */
    private var sortedTypes = listOf<Int>()

    /**
     * 查找 一个 viewType 所在的位置
     */
    fun findPosition(userId: String, viewType: Int): Int {
        // Reads the order from the sort manager for the given userId, not from the cached
        // sortedTypes.
        val types = MemberCardSortManager.getSortedPosition(userId)
        var position = -1
        // The scan continues after a match, so a repeated type would report its last index, and an
        // absent type leaves -1; for types [3, 1, 5] and viewType 1 the result is 1.
        types.forEachIndexed { index, i ->
            if (viewType == i) {
                position = index
            }
        }
        return position
    }

    /**
     * 刷新
     * @param userId 当前用户
     * @param viewType 要刷新的 item 类型
     * @param payload 要刷新的负载
     */
    fun refreshItem(userId: String, viewType: Int, payload: Any? = null) {
        val position = findPosition(userId, viewType)
        if (position > -1) {
            notifyItemChanged(position, payload)
        }
    }

    /**
     * 拖动交换两个位置
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Both types are read from sortedTypes before the swap, so the sort manager exchanges card
        // types rather than positions.
        val fromType = getItemViewType(fromPosition)
        val toType = getItemViewType(toPosition)
        MemberCardSortManager.swapSortedPosition(userId, fromType, toType)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * 设置数据
     * @param userId 用户 变化的时候 需要传入
     * @param data 要显示的数据
     */
    fun setData(
        userId: String,
        data: List<MemberCardData<*, out MemberCommonViewHolder>>
    ) {
        this.userId = userId
        // Clearing first drops cards that are not in data; if data holds two cards of one type,
        // the last one wins.
        items.clear()
        data.forEach { item ->
            items[item.viewType] = item
        }
        MemberCardSortManager.mergeSortedPosition(
            userId,
            MemberCardUtils.getCardTypes(data)
        )
        // Read only after the merge, so the cached order reflects what the manager holds once it
        // has taken in these card types.
        this.sortedTypes = MemberCardSortManager.getSortedPosition(userId)
    }

    /**
     * 添加数据
     * @param userId 用户 变化的时候 需要传入
     * @param originData 要添加的 的数据
     */
    fun addItem(userId: String, originData: MemberCardData<*, out MemberCommonViewHolder>) {
        this.userId = userId
        val data = originData
        // Replaces any card of the same type, then rebuilds a list of all stored cards so the
        // merge sees every current type, not just the new one.
        items[data.viewType] = data
        val itemList = mutableListOf<MemberCardData<*, out MemberCommonViewHolder>>()
        items.keys.forEach { key ->
            items[key]?.let { card ->
                itemList.add(card)
            }
        }
        MemberCardSortManager.mergeSortedPosition(userId, MemberCardUtils.getCardTypes(itemList))
        this.sortedTypes = MemberCardSortManager.getSortedPosition(userId)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) = onBindViewHolder(holder, position, mutableListOf())

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        AppLog.d(TAG, "onCreateView---------data=$items-----viewType=$viewType")
        var itemData: MemberCardData<*, out MemberCommonViewHolder>? = null
        // The scan finds the same card as items[viewType]; when no card has this type, an
        // EmptyViewHolder with the empty-card layout is returned instead.
        items.keys.forEach { key ->
            if (key == viewType) {
                itemData = items[key]
            }
        }
        val viewHolder = itemData?.onCreateViewHolder(parent)
            ?: EmptyViewHolder(MemberDetailEmptyCardBinding.inflate(LayoutInflater.from(parent.context)).root)
        viewHolder.setIsRecyclable(true)
        return viewHolder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        var itemData: MemberCardData<*, out MemberCommonViewHolder>? = null
        // Holders whose type has no card, such as the empty holder, get no callback here or in the
        // detach and recycle methods.
        items.keys.forEach { key ->
            if (key == holder.itemViewType) {
                itemData = items[key]
            }
        }
        itemData?.onViewAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        var itemData: MemberCardData<*, out MemberCommonViewHolder>? = null
        items.keys.forEach { key ->
            if (key == holder.itemViewType) {
                itemData = items[key]
            }
        }
        itemData?.onViewDetached(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        var itemData: MemberCardData<*, out MemberCommonViewHolder>? = null
        items.keys.forEach { key ->
            if (key == holder.itemViewType) {
                itemData = items[key]
            }
        }
        itemData?.onViewRecycled(holder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        AppLog.i(TAG, "onBindViewHolder $position $payloads")
        var itemData: MemberCardData<*, out MemberCommonViewHolder>? = null
        // The type comes from sortedTypes at this position, not from holder.itemViewType, and the
        // card receives the position and payloads unchanged.
        items.keys.forEach { key ->
            if (key == getItemViewType(position)) {
                itemData = items[key]
            }
        }
        itemData?.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Counts stored cards, so sortedTypes needs at least this many entries or getItemViewType
     * throws an index error.
     */
    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * For sortedTypes [5, 2, 8], position 1 reports viewType 2, which is also the key used to find
     * its card in items.
     */
    override fun getItemViewType(position: Int): Int {
// 由于拖动卡片的需求 这里应该返回的是实际的viewType 不是 position
        return sortedTypes[position]
    }

    override fun setHasStableIds(stableIds: Boolean) {
        super.setHasStableIds(stableIds)
    }
}
