/*
 * Version-update request holding OS, OTA and app version strings and usableContent.
 */
package com.coloros.melrelio.home.net.request

data class UpdateVersionRequest(
    var osVersion: String? = null,
    var otaVersion: String? = null,
    var appVersion: String? = null,
    var usableContent: Int = 15
)
