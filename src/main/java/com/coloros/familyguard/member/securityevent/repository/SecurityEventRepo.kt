/*
 * Sends locally stored security events and their handling results to the server through the shared
 * SecurityEventApi instance. uploadEvent posts a list and parses the reply. On code 0 it deletes
 * those same records from the local database in a background coroutine. uploadEventHandledStatus
 * posts one event's status and time and does not touch the database.
 */
package com.coloros.familyguard.member.securityevent.repository

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.database.entity.SecurityVO
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.member.securityevent.net.SecurityEventApi
import com.coloros.melrelio.member.securityevent.request.UploadCallbackRequest
import com.coloros.melrelio.member.securityevent.request.UploadEventRequest
import com.coloros.melrelio.member.securityevent.response.SecurityEventResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SecurityEventRepo {

    private val api = SecurityEventApi.api

    suspend fun uploadEvent(event: ArrayList<SecurityVO>):
            BaseResponse<SecurityEventResponse>? {
        // An empty list makes no network call, and the method returns null.
        if (event.isNotEmpty()) {
            val response =
                api.uploadSecurityEvent(UploadEventRequest(event)).parseResponse().apply {
                    AppLog.i2("SecurityEventRepo", "uploadEvent result code ${this?.code} ${this?.message} ")
                }

            // A null response or any non-zero code leaves the records in the database.
            if (response?.code == 0) {
                deleteUploadedEvent(event)
            }
            // The parsed response is returned whatever its code.
            return response
        }
        AppLog.i2("SecurityEventRepo", "uploadEvent event null")
        return null
    }

    suspend fun uploadEventHandledStatus(
        eventId: String,
        handleStatus: String,
        handleTime: Long
    ):
            BaseResponse<SecurityEventResponse>? {
        return api.uploadCallBackResult(
            UploadCallbackRequest(eventId, handleStatus, handleTime)
        ).parseResponse()
    }

    private fun deleteUploadedEvent(event: ArrayList<SecurityVO>) {
        // This launch is not tied to the caller's coroutine, so uploadEvent returns before the
        // deletion finishes and deletion errors never reach the caller.
        GlobalScope.launch(Dispatchers.IO) {
            AppDatabase.getInstance(BaseApplication.appContext).apply {
                // This deletes exactly the list that was uploaded, not whatever the table holds
                // now.
                securityVoDao.deleteList(event)
            }
        }

    }


    companion object
}
