package app.home.net

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.home.net.request.HomeBannerAndTipsRequest
import com.coloros.melrelio.home.net.response.HomeBannerInfo
import com.coloros.melrelio.home.net.response.HomeDataResponse
import com.coloros.melrelio.home.net.response.HomeTips
import com.coloros.melrelio.home.net.response.OperateDataResponse
import com.coloros.melrelio.home.net.response.ValidDetailResponse
import com.coloros.melrelio.member.bean.UpdateVersionRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 描述：首页模块接口
 */
interface HomeApi {

    /**
     * 获取布告列表信息
     */
    @POST("/core/operation/v2/list-bulletin")
    suspend fun listBulletins(@Body request: HomeBannerAndTipsRequest): Response<BaseResponse<List<HomeTips>>>

    /**
     * 获取Banner列表信息
     */
    @POST("/core/operation/v2/list-banner")
    suspend fun listBanners(@Body request: HomeBannerAndTipsRequest): Response<BaseResponse<List<HomeBannerInfo>>>

    /**
     * 获取运营位数据
     */
    @POST("/core/operation/v1/list")
    suspend fun listOperations(): Response<BaseResponse<List<OperateDataResponse>>>

    /**
     * 获取首页数据
     */
    @POST("/core/family-group/v4/home-page/list-info")
    suspend fun getHomeData(): Response<BaseResponse<HomeDataResponse>>

    /**
     * 获取未读消息信息
     */
    @POST("/core/mailbox/v1/get-unread-msg-info")
    suspend fun getUnreadMessageInfo(): Response<BaseResponse<Int>>

    /**
     * 校验监护人是否有效
     */
    @POST("/core/family-group/v2/home-page/check-guardian-valid")
    suspend fun checkGuardianValid(): Response<BaseResponse<ValidDetailResponse>>

    /**
     * 修改家庭组成员版本号
     */
    @POST("/core/member/v1/modify-version")
    suspend fun modifyVersion(@Body request: UpdateVersionRequest): Response<BaseResponse<Any>>
}
