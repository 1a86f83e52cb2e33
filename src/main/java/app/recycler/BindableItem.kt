/*
 * Pairs a value with the view holder type that shows it. Equality and hash depend only on the
 * value, so items of different subclasses holding equal values compare equal.
 */
package app.recycler

import android.view.ViewGroup
import com.coloros.melrelio.common.recyclerview.BindableViewHolder

abstract class BindableItem<Type>(val value: Type) {

    abstract fun createViewHolder(parent: ViewGroup): BindableViewHolder<Type>

    abstract fun getViewType(): Int

    override fun equals(other: Any?): Boolean {
        // An item with a null value never equals any item, even another one holding null, although
        // both hash to 0.
        return other is BindableItem<*> && other.value != null && other.value == value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    fun bindViewHolder(viewHolder: BindableViewHolder<Type>) {
        viewHolder.bind(value)
    }
}
