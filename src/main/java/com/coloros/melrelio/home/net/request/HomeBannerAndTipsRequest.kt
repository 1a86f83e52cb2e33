/*
 * Holds device brand, model, OS and client versions, and ouId as request strings.
 */
package com.coloros.melrelio.home.net.request

import androidx.annotation.Keep

@Keep
data class HomeBannerAndTipsRequest(
    val brand: String,
    val model: String,
    val colorOSVersion: String,
    val clientVersionCode: String,
    val ouId: String,
)
