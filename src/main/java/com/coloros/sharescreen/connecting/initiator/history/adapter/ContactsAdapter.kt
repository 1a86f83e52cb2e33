/*
 * Shows ContactInfo rows in a RecyclerView through data binding. List updates are diffed by the
 * inherited differ, which uses the callback defined here and reports its results back to this
 * adapter. Rows are matched by contact name and redrawn when the objects are no longer equal.
 */
package com.coloros.sharescreen.connecting.initiator.history.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.coloros.sharescreen.connecting.databinding.ItemContactBinding
import com.coloros.sharescreen.connecting.initiator.view.adapter.BaseBindAdapter

import app.sharescreen.ContactInfo

import res.AppLayouts

class ContactsAdapter : BaseBindAdapter<ContactInfo>() {

    class AsyncDiffCallback : DiffUtil.ItemCallback<ContactInfo>() {
        /**
         * Two entries with the same name count as the same row, so a change in other fields shows
         * as an update of that row.
         */
        override fun areItemsTheSame(oldItem: ContactInfo, newItem: ContactInfo): Boolean =
            oldItem.contactName == newItem.contactName

        override fun areContentsTheSame(oldItem: ContactInfo, newItem: ContactInfo): Boolean =
            oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContactsViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), AppLayouts.item_contact, parent, false
            )
        )
    }

    /**
     * The adapter itself receives the differ's insert, remove and change events.
     */
    override val listUpdateCallback: BaseBindAdapter<ContactInfo>
        get() = this

    override val diffCallback: DiffUtil.ItemCallback<ContactInfo>
        get() = AsyncDiffCallback()

    class ContactsViewHolder(viewDataBinding: ViewDataBinding) :
        RecyclerView.ViewHolder(viewDataBinding.root) {

        var binding: ViewDataBinding = viewDataBinding
            private set
    }

    /**
     * Reads from differ.currentList, so position indexes the list the differ last committed. A
     * holder whose binding is not ItemContactBinding is left unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ContactsViewHolder).binding.apply {
            when (this) {
                is ItemContactBinding -> {
                    contact = differ.currentList[position]
                }
            }
        }
    }
}
