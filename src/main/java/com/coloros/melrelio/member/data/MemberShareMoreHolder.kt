/*
 * Stores the View it is constructed with and returns it from getShareView.
 */
package com.coloros.melrelio.member.data

import android.view.View

class MemberShareMoreHolder(view: View) : MemberCommonViewHolder(view) {

    private val shareView: View = view

    fun getShareView(): View {
        return shareView
    }
}
