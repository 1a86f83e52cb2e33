package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * sorted and hidden data params
 */
@Keep
data class RequestSortedAndHideDataParams(val familyId: Long?, val clientUserId: String, val contentOrder: ContentOrderVO)
