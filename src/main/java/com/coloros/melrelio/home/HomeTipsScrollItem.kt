/*
 * Home-list entry for the list of life tips, inflating the scrolling tips layout and binding the
 * whole list through one tips holder.
 */
package com.coloros.melrelio.home

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.recycler.BindableItem
import com.coloros.melrelio.R
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.TipsOperateScrollBinding
import com.coloros.melrelio.home.net.response.HomeTips

/**
 *
 * 该类为首页生活小贴士模块Item对象
 *
 */
class HomeTipsScrollItem(homeLives: List<HomeTips>) :
    BindableItem<List<HomeTips>>(homeLives) {

    override fun createViewHolder(parent: ViewGroup): BindableViewHolder<List<HomeTips>> {
        // Inflated without attaching, since the recycler view attaches the holder's root itself.
        val binding = TipsOperateScrollBinding.inflate(parent.inflater, parent, false)
        return HomeTipsViewHolder(binding)
    }

    @LayoutRes
    override fun getViewType(): Int {
        return R.layout.tips_operate_scroll
    }
}
