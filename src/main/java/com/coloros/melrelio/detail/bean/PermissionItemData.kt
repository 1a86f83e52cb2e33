/*
 * Immutable item values: nullable title and summary, plus checked and enabled flags.
 */
package com.coloros.melrelio.detail.bean

data class PermissionItemData(
    val title: String? = "",
    val summary: String? = "",
    val checked: Boolean = false,
    val enabled: Boolean = true,
)
