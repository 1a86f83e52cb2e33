/*
 * Declares the Retrofit endpoints for leave messages: creating one, deleting by ids, querying sent
 * notes and changing the remind method. Each endpoint is a suspend POST with a JSON body. Each
 * returns the raw Retrofit Response, so callers can check the HTTP status before reading the
 * BaseResponse envelope.
 */
package com.coloros.familyguard.leavemessage.network

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.leavemessage.network.bean.CreateLeaveMessage
import com.coloros.melrelio.leavemessage.network.bean.DeleteLeaveMessage
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import com.coloros.melrelio.leavemessage.network.bean.QuerySendNotes
import com.coloros.melrelio.leavemessage.network.bean.UpdateRemindMethod
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LeaveMessageApi {

    /**
     * Only create and querySendNotes carry typed data. Delete and update-remind-method use Any,
     * because the repository reads only the envelope's status for those.
     */
    @POST("/core/note/v1/create")
    @Headers("Content-Type:application/json; charset=utf-8")
    suspend fun create(
        @Body request: CreateLeaveMessage,
    ): Response<BaseResponse<NoteInfoVO>>

    @POST("/core/note/v1/delete")
    @Headers("Content-Type:application/json; charset=utf-8")
    suspend fun delete(
        @Body request: DeleteLeaveMessage
    ): Response<BaseResponse<Any>>

    @POST("/core/note/v1/query-send-notes")
    @Headers("Content-Type:application/json; charset=utf-8")
    suspend fun querySendNotes(
        @Body request: QuerySendNotes
    ): Response<BaseResponse<MutableList<NoteInfoVO>>>

    @POST("/core/note/v1/update-remind-method")
    @Headers("Content-Type:application/json; charset=utf-8")
    suspend fun updateRemindMethod(
        @Body request: UpdateRemindMethod
    ): Response<BaseResponse<Any>>

}
