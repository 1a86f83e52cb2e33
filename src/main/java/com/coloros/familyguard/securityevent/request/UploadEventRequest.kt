/*
 * Upload body that wraps a batch of SecurityVO records sent in one request.
 */
package com.coloros.familyguard.securityevent.request

import com.coloros.melrelio.common.database.entity.SecurityVO

data class UploadEventRequest (
    var securityVOList: ArrayList<SecurityVO>
)
