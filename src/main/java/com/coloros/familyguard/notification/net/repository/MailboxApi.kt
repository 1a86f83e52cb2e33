/*
 * Declares the Retrofit suspend calls for the mailbox and permission endpoints, all sent as POST.
 * Each call returns the raw Retrofit Response around a BaseResponse envelope, so callers check
 * both the HTTP status and the envelope's payload.
 */
package com.coloros.familyguard.notification.net.repository

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.notification.net.bean.NotifyPermissionChangeRequest
import notification2.NotificationOperateRequest
import notification2.NotificationQueryResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface MailboxApi {

    /**
     * Sends no request body; the payload is a single Int.
     */
    @POST("/core/mailbox/v1/get-unread-msg-info")
    suspend fun getUnreadMsgInfo(): Response<BaseResponse<Int>>

    @POST("/core/permission/v1/client/permission-changed")
    suspend fun notifyPermissionChanged(@Body body: NotifyPermissionChangeRequest): Response<BaseResponse<Any>>

    /**
     * With encoded set to true, Retrofit does not percent-encode the instructionId, so the caller
     * must pass a value that is already safe for a query string.
     */
    @POST("/core/mailbox/v1/find-by-instruction")
    suspend fun findByInstruction(@Query(value = "instructionId", encoded = true) instructionId: String): Response<BaseResponse<NotificationQueryResponse>>

    /**
     * Read and delete take the same NotificationOperateRequest, and each ignores the payload by
     * typing it as Any.
     */
    @POST("/core/mailbox/v1/msg-read")
    suspend fun markMsgRead(@Body body: NotificationOperateRequest): Response<BaseResponse<Any>>

    @POST("/core/mailbox/v1/msg-delete")
    suspend fun deleteMsg(@Body body: NotificationOperateRequest): Response<BaseResponse<Any>>
}
