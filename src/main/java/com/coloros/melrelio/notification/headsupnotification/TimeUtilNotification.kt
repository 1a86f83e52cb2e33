/*
 * Declares an abstract subtype of BaseFamilyNotification that adds no members of its own beyond a
 * companion object.
 */
package com.coloros.melrelio.notification.headsupnotification

import com.coloros.timemanagement.util.UsageRepository2

abstract class  TimeUtilNotification : BaseFamilyNotification() {

    companion object {
        fun getTimeUtil(notification: TimeUtilNotification): UsageRepository2 {
            throw NullPointerException()
        }
    }
}
