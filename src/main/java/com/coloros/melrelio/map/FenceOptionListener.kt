/*
 * Receives an option string when a fence row selects or cancels it.
 */
package com.coloros.melrelio.map

interface FenceOptionListener {
    fun onOptionSelected(option: String)

    fun onOptionCancelled(option: String)
}
