/*
 * Holder that ignores bind, used as a blank fallback row.
 */
package com.coloros.melrelio.common.recyclerview

import android.view.View

class EmptyBindableViewHolder<T>(view: View) : BindableViewHolder<T>(view) {

    override fun bind(data: T) {
    }
}
