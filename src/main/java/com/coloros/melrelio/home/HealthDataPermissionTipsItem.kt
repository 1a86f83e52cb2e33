/*
 * Home-list entry wrapping an Int, shown with the health-data permission tips layout through a
 * holder that also gets the home view model.
 */
package com.coloros.melrelio.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.recycler.BindableItem
import com.coloros.melrelio.R
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeHealthDataPermissionTipsBinding
import com.coloros.melrelio.home.viewmodel.HomeViewModel

class HealthDataPermissionTipsItem(data: Int) : BindableItem<Int>(data) {
    /**
     * Read when a holder is created, so assign it beforehand; null is passed to the holder as is.
     */
    var viewModel: HomeViewModel? = null

    override fun createViewHolder(parent: ViewGroup): BindableViewHolder<Int> {
        val binding = ItemHomeHealthDataPermissionTipsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return HomeHealthDataPermissionTipsHolder(binding, viewModel)
    }

    override fun equals(other: Any?): Boolean {
        // Needs the exact same runtime class, so subclass instances never match, then compares the
        // wrapped values.
        if (other is BindableItem<*> && HealthDataPermissionTipsItem::class.java == other::class.java) {
            val typedOther: BindableItem<*> = other
            return value == typedOther.value
        }

        return false
    }

    @LayoutRes
    override fun getViewType(): Int {
        return R.layout.item_home_health_data_permission_tips
    }
}
