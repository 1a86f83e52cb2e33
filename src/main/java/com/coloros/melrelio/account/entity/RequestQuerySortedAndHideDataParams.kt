package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * query sorted and hidden data params
 */
@Keep
data class RequestQuerySortedAndHideDataParams(val familyId: Long?, val clientUserId: String)
