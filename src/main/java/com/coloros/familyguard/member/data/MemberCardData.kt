/*
 * Base class for detail-page cards: each instance holds a fixed viewType, the member's origin info
 * and a nullable, replaceable item, and supplies its own holder creation and binding. The recycle,
 * attach and detach hooks do nothing by default, so subclasses override only the ones they need.
 */
package com.coloros.familyguard.member.data

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.data.MemberCommonViewHolder

/**
 * 成员详情页card需要实现的基类
 * @param T 显示的数据
 * @param VH viewholder
 */
abstract class MemberCardData<T, VH : MemberCommonViewHolder>(val originInfo: MemberOriginInfo,
                                                              val viewType: Int,
                                                              var item: T?) {

    abstract fun onCreateViewHolder(parent: ViewGroup): VH
    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>)

    open fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }

    open fun onViewAttached(holder: RecyclerView.ViewHolder) {
    }

    open fun onViewDetached(holder: RecyclerView.ViewHolder) {
    }
}
