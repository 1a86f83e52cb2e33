package api

import com.oplus.questionnaire.data.bean.AntiFatigueRequestBody
import com.oplus.questionnaire.data.bean.AntiFatigueResponse
import com.oplus.questionnaire.data.bean.SpaceDataRequestBody
import com.oplus.questionnaire.data.bean.SpaceDataResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The questionnaire's operation server (HttpService, at EnvironmentConfig's traffic address): the anti-fatigue
 * strategies and the space data of an app id on a channel, each request signed in its headers.
 */
interface QuestionnaireApi {
    @POST("/cdp/v1/{appId}/{channel}/anti-fatigue")
    fun fetchAntiFatigueStrategy(
        @Path("appId") appId: String,
        @Path("channel") channel: String,
        @HeaderMap header: Map<String, String>,
        @Body body: AntiFatigueRequestBody
    ): Call<AntiFatigueResponse>

    @POST("/cdp/v1/{appId}/{channel}/space-data")
    fun fetchSpaceData(
        @Path("appId") appId: String,
        @Path("channel") channel: String,
        @HeaderMap header: Map<String, String>,
        @Body body: SpaceDataRequestBody
    ): Call<SpaceDataResponse>
}
