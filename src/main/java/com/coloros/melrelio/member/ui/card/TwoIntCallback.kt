/*
 * Declares a callback that receives two integer values.
 */
package com.coloros.melrelio.member.ui.card

interface TwoIntCallback {
    fun onChanged(int1: Int, int2: Int)
}
