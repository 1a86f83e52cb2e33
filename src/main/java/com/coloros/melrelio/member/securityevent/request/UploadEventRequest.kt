/*
 * Wraps a mutable ArrayList of SecurityVO records so they travel as one object.
 */
package com.coloros.melrelio.member.securityevent.request

import androidx.annotation.Keep
import com.coloros.melrelio.common.database.entity.SecurityVO

@Keep
data class UploadEventRequest(
        var securityVOList: ArrayList<SecurityVO>
)
