/*
 * Home-list entry for a questionnaire string that remembers the holder it creates, so
 * releaseQuestionnaire can later free the questionnaire view's space.
 */
package com.coloros.melrelio.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import app.recycler.BindableItem
import com.coloros.melrelio.R
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeQuestionnaireBinding

class HomeQuestionnaireItem(data: String) : BindableItem<String>(data) {
    private var holder: HomeQuestionnaireHolder? = null

    override fun createViewHolder(parent: ViewGroup): BindableViewHolder<String> {
        val context = parent.context
        // The holder needs a lifecycle owner, so a parent whose context is not one fails here with
        // IllegalArgumentException.
        if (context !is LifecycleOwner) {
            throw IllegalArgumentException("Context must implement LifecycleOwner")
        }
        val binding = ItemHomeQuestionnaireBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return HomeQuestionnaireHolder(binding, context)
            .also { holder = it }
    }

    fun releaseQuestionnaire() {
        // Does nothing before any holder exists, and any exception thrown by the release is
        // swallowed.
        runCatching {
            holder?.binding?.cdpView?.releaseSpace()
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is HomeQuestionnaireItem &&
                value == other.value
    }

    @LayoutRes
    override fun getViewType(): Int {
        return R.layout.item_home_questionnaire
    }
}
