package familygroup.api

import com.coloros.melrelio.account.entity.AuditFamilyName
import com.coloros.melrelio.account.entity.CommonFamilyIdParams
import com.coloros.melrelio.account.entity.CreateFamilyParams
import com.coloros.melrelio.account.entity.GroupExitManagerParams
import com.coloros.melrelio.account.entity.InviteLinkResponse
import com.coloros.melrelio.account.entity.ManagerMessage
import com.coloros.melrelio.account.entity.QrCodeResponse
import com.coloros.melrelio.account.entity.RemoveMemberParams
import com.coloros.melrelio.account.entity.SendInviteParams
import com.coloros.melrelio.account.entity.TransferAuthorityParams
import com.coloros.melrelio.account.entity.UpdateFamilyNameParams
import com.coloros.familyguard.common.bean.network.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

//家庭模块-多角色通用以及管理员
interface FamilyManagerApi {
    /**
     * 处理踢人
     */
    @POST("/core/family-group/v1/manager/remove-member")
    suspend fun removeMember(@Body params: RemoveMemberParams): Response<BaseResponse<Boolean>>

    /**
     * 获取二维码
     */
    @POST("/core/family-group/v1/manager/build-qrcode")
    suspend fun buildQrcode(@Body  params: CommonFamilyIdParams): Response<BaseResponse<QrCodeResponse>>

    /**
     * 角色转让
     */
    @POST("/core/family-group/v1/manager/transfer-authority")
    suspend fun transferAuthority(@Body params: TransferAuthorityParams): Response<BaseResponse<Any>>


    /**
     * 发送邀请码
     */
    @POST("/core/family-group/v1/manager/send-invite")
    suspend fun sendInvite(@Body params: SendInviteParams): Response<BaseResponse<Any>>

    /**
     * 消息列表
     */
    @POST("/core/family-group/v1/manager/message-list")
    suspend fun messageList(@Body params: CommonFamilyIdParams): Response<BaseResponse<List<ManagerMessage>>>

    /**
     * 解散家庭组
     */
    @POST("/core/family-group/v1/manager/dissolve-family")
    suspend fun dissolveFamily(@Body params: CommonFamilyIdParams):Response<BaseResponse<Boolean>>

    /**
     * 通过退出家庭申请
     */
    @POST("/core/family-group/v1/manager/pass-quit")
    suspend fun passQuit(@Body params: GroupExitManagerParams): Response<BaseResponse<Any>>

    /**
     * 拒绝退出家庭申请
     */
    @POST("/core/family-group/v1/manager/reject-quit")
    suspend fun rejectQuit(@Body params: GroupExitManagerParams): Response<BaseResponse<Any>>

    /**
     * 创建家庭
     */
    @POST("/core/family-group/v1/create-family")
    suspend fun createFamily(@Body params: CreateFamilyParams): Response<BaseResponse<Boolean>>

    /**
     * 审核家庭名称
     */
    @POST("/core/family-group/v1/manager/audit-family-name")
    suspend fun auditFamilyName(@Body params: AuditFamilyName): Response<BaseResponse<Any>>
    /**
     * 修改家庭名称
     */
    @POST("/core/family-group/v1/manager/update-family-name")
    suspend fun updateFamilyName(@Body params: UpdateFamilyNameParams): Response<BaseResponse<Boolean>>

    /**
     * 生成邀请链接
     */
    @POST("/core/family-group/v1/manager/gen-invite-link")
    suspend fun genInviteLink(@Body params: CommonFamilyIdParams): Response<BaseResponse<InviteLinkResponse>>
}
