/*
 * Callback that reports an action on a list item's ViewHolder.
 */
package app.ui.listener

import androidx.recyclerview.widget.RecyclerView

interface ItemActionListener {

    fun onItemAction(itemHolder: RecyclerView.ViewHolder)

}
