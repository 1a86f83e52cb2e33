/*
 * Base holder whose subclasses bind one value and may override attach and detach hooks, empty by
 * default.
 */
package com.coloros.melrelio.common.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BindableViewHolder<in T>(view: View) : RecyclerView.ViewHolder(view) {

    val context = itemView.context

    abstract fun bind(data: T)

    open fun onAttached() {
    }

    open fun onDetached() {
    }

}
