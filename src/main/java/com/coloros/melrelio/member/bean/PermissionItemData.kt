/*
 * Immutable item state: nullable title and summary default to empty, unchecked and enabled by
 * default.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

@Keep
data class PermissionItemData(
        val title: String? = "",
        val summary: String? = "",
        val checked: Boolean = false,
        val enabled: Boolean = true)
