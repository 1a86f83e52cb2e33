/*
 * Shows one placeholder row with an add-member button in the home screen list. The click listener
 * is attached when the holder is created, and binding does nothing. An accepted click asks the
 * hosting HomeActivity to add a member, then reloads the calendar count through the view model.
 */
package com.coloros.melrelio.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.coloros.melrelio.databinding.ItemHomeNoneFamilyMemberBinding
import com.coloros.melrelio.home.viewmodel.HomeViewModel

class NoMemberAdapter(val viewModel: HomeViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var lastClickTime: Long = 0L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHomeNoneFamilyMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.btnAddMember.setOnClickListener {
            onAddMemberClick(parent, it)
        }
        return object : ViewHolder(binding.root) {}
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {}

    // Ignores clicks that follow the previous one within 500 ms
    private fun onAddMemberClick(parent: ViewGroup, view: View?) {
        // lastClickTime starts at 0, so the first click passes. It moves only on accepted clicks:
        // after one at 1000 ms, a click at 1300 ms is dropped and one at 1600 ms is taken.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis()
            (parent.context as? HomeActivity).addMember { viewModel.loadCalendarCount() }
        }
    }

}
