package app.abnormal

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean
import com.coloros.melrelio.common.member.bean.GetAbnormalAppStatusRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 异常应用API
 */
interface AbnormalAppApi {

    /**
     * 被监护人端上传异常事件
     */
    @POST("/receiver/abnormal-scene/v1/client/upload-abnormal")
    suspend fun uploadAbnormalApp(
        @Body req: AbnormalAppStatusBean
    ): Response<BaseResponse<Any>>

    /**
     * 监护人端拉取异常事件
     */
    @POST("/core/abnormal-scene/v1/observer/get-abnormal")
    suspend fun queryAbnormalApp(
        @Body req: GetAbnormalAppStatusRequest
    ): Response<BaseResponse<AbnormalAppStatusBean>>
}
