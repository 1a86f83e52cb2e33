/*
 * Declares a host that accepts a TwoIntCallback as its click listener.
 */
package com.coloros.melrelio.member.ui.card

interface ClickListenerHost {
    fun setViewOnClickListener(clickListener: TwoIntCallback)
}
