/*
 * Callback for a long press, handed by NewFenceSetAdapter to fence data rows.
 */
package com.coloros.melrelio.map

interface FenceLongClickListener {
    fun onLongClick()
}
