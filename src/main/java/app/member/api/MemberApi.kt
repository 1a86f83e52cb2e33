package app.member.api

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.AppUpdateRequest
import com.coloros.melrelio.member.bean.InstructionBean
import com.coloros.melrelio.member.bean.LoginOutParams
import com.coloros.melrelio.member.bean.MemberBatteryResponse
import com.coloros.melrelio.member.bean.MemberPermissionRequest
import com.coloros.melrelio.member.bean.ModifyPhoneRequest
import com.coloros.melrelio.member.bean.ModifyRemarkNameRequest
import com.coloros.melrelio.member.bean.ShareDataInviteRequest
import com.coloros.melrelio.member.bean.ShareDataInviteResponse
import com.coloros.melrelio.member.bean.ShareDataRequest
import com.coloros.melrelio.member.bean.UpdateVersionRequest
import com.coloros.melrelio.member.bean.UploadBatteryRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 成员接口
 *
 */
interface MemberApi {

    /**
     * 修改成员权限：1、含监护人告知修改；2、监护人同意修改
     */
    @POST("/follow/v1/observer/guardian-follow")
    suspend fun guardianFollow(@Body request: MemberPermissionRequest): Response<BaseResponse<InstructionBean>>

    /**
     * 修改成员权限：监护人申请
     */
    @POST("/core/member/v1/observer/follow")
    suspend fun observerFollow(@Body request: MemberPermissionRequest): Response<BaseResponse<InstructionBean>>

    /**
     * 修改成员昵称
     */
    @POST("/core/family-group/v1/member/edit-nickname")
    suspend fun editNickname(@Body request: ModifyRemarkNameRequest): Response<BaseResponse<Any>>

    /**
     * 修改手机号码
     */
    @POST("/core/member/v1/modify-phone")
    suspend fun modifyPhone(@Body request: ModifyPhoneRequest): Response<BaseResponse<Any>>

    /**
     * 通知知晓共享数据行为
     */
    @POST("/core/member/v1/observer/notify-share")
    suspend fun notifyShare(@Body request: ShareDataInviteRequest): Response<BaseResponse<ShareDataInviteResponse>>

    /**
     * APP更新通知
     */
    @POST("/core/member/v1/app-update-notify")
    suspend fun notifyAppUpdate(@Body request: AppUpdateRequest): Response<BaseResponse<Any>>

    /**
     * 共享位置请求：监护人申请
     */
    @POST("/follow/v1/client/data-share")
    suspend fun followShareData(@Body request: ShareDataRequest): Response<BaseResponse<Any>>

    /**
     * 共享位置请求
     */
    @POST("/core/member/v1/client/data-share")
    suspend fun shareData(@Body request: ShareDataRequest): Response<BaseResponse<Any>>

    /**
     * 查询成员电量
     */
    @POST("/core/member/v1/second/electricity")
    suspend fun queryElectricity(@Body response: MemberOriginInfo): Response<BaseResponse<MemberBatteryResponse>>

    /**
     * 退出家庭
     */
    @POST("/core/member/v1/logout")
    suspend fun logout(@Body params: LoginOutParams): Response<BaseResponse<Any>>

    /**
     * 修改版本
     *
     * @param request 修改请求的参数
     * @return 是否修改版本成功
     */
    @POST("/core/member/v1/modify-version")
    suspend fun updateVersion(@Body request: UpdateVersionRequest): Response<BaseResponse<Any>>

    /**
     * 上传手机电量
     */
    @POST("/receiver/member/v1/client/electricity-upload")
    suspend fun uploadElectricity(@Body request: UploadBatteryRequest): Response<BaseResponse<Any>>
}
