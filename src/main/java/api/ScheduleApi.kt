/*
 * Declares suspend Retrofit POST calls under /core/calendar/v1, two for the calendar book and four
 * for its events, each returning the raw Response around a BaseResponse.
 */
package api

import calendar.sync.CalendarEntity
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.net.DeleteScheduleParams
import com.coloros.ocalendar.net.QueryCalendarParams
import com.coloros.ocalendar.net.QueryEventsParams
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The family calendar's server calls: the family's calendar book and its events.
 */
interface ScheduleApi {
    @POST("/core/calendar/v1/query-calendar")
    suspend fun queryCalendar(@Body params: QueryCalendarParams): Response<BaseResponse<List<CalendarEntity>>>

    /**
     * Creating a calendar sends a whole CalendarEntity and gets a CalendarEntity back in the
     * envelope.
     */
    @POST("/core/calendar/v1/create-calendar")
    suspend fun createCalendar(@Body calendar: CalendarEntity): Response<BaseResponse<CalendarEntity>>

    @POST("/core/calendar/v1/query-events")
    suspend fun queryEvents(@Body params: QueryEventsParams): Response<BaseResponse<List<EventEntity>>>

    /**
     * Event creation and update return an untyped Any payload, so only the envelope is typed.
     */
    @POST("/core/calendar/v1/create-event")
    suspend fun createEvent(@Body event: EventEntity): Response<BaseResponse<Any>>

    @POST("/core/calendar/v1/update-event")
    suspend fun updateEvent(@Body event: EventEntity): Response<BaseResponse<Any>>

    /**
     * Deletion sends DeleteScheduleParams rather than an EventEntity.
     */
    @POST("/core/calendar/v1/delete-event")
    suspend fun deleteEvent(@Body params: DeleteScheduleParams): Response<BaseResponse<Any>>
}
