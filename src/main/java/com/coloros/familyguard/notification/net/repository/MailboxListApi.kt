/*
 * Declares three Retrofit suspend POST calls that list mailbox messages by kind. All of them take
 * the same NotificationQueryRequest body and return the same BaseResponse holding a list of
 * NotificationQueryResponse, so callers can switch between kinds without changing request or
 * parsing code.
 */
package com.coloros.familyguard.notification.net.repository

import com.coloros.familyguard.common.bean.network.BaseResponse
import notification2.NotificationQueryRequest
import notification2.NotificationQueryResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MailboxListApi {

    @POST("/core/mailbox/v1/list-apply-msg")
    suspend fun listApplyMsg(@Body body: NotificationQueryRequest): Response<BaseResponse<List<NotificationQueryResponse>>>

    @POST("/core/mailbox/v1/list-note-msg")
    suspend fun listNoteMsg(@Body body: NotificationQueryRequest): Response<BaseResponse<List<NotificationQueryResponse>>>

    @POST("/core/mailbox/v1/list-guard-msg")
    suspend fun listGuardMsg(@Body body: NotificationQueryRequest): Response<BaseResponse<List<NotificationQueryResponse>>>

}
