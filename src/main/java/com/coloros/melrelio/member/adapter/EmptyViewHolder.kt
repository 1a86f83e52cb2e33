package com.coloros.melrelio.member.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * MemberDetailItemAdapter 的一个空的 ViewHolder
 */
class EmptyViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)
