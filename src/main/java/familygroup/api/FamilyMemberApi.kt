/*
 * Declares the Retrofit suspend endpoints that an ordinary family member calls: pending invites,
 * accepting or ignoring app and SMS invites, validating QR codes and invite links, listing
 * members, real-name checks, followed-content lists and their ordering, fall-detection sharing,
 * basic info, and leaving a family. Every call is an HTTP POST. Those with a parameter send it as
 * the request body, and the rest send none. Each result is a Retrofit Response wrapping
 * BaseResponse, so callers check both the HTTP status and the wrapped payload. Paths mix v1, v2
 * and v4 prefixes across the family-group, member and fitness services. Children and adults leave
 * through separate endpoints that take different parameter types.
 */
package familygroup.api

import com.coloros.melrelio.account.entity.AdultQuitFamilyParams
import com.coloros.melrelio.account.entity.CommonFamilyIdParams
import com.coloros.melrelio.account.entity.ContentOrderVO
import com.coloros.melrelio.account.entity.GuardianApprovalShareParams
import com.coloros.melrelio.account.entity.HandleInviteParams
import com.coloros.melrelio.account.entity.InviteBean
import com.coloros.melrelio.account.entity.LinkValidateResponse
import com.coloros.melrelio.account.entity.ListMemberResponse
import com.coloros.melrelio.account.entity.RealNameVerifyParams
import com.coloros.melrelio.account.entity.RequestQuerySortedAndHideDataParams
import com.coloros.melrelio.account.entity.RequestSortedAndHideDataParams
import com.coloros.melrelio.account.entity.ValidateLinkParams
import com.coloros.melrelio.account.entity.ValidateQrCodeParams
import com.coloros.melrelio.account.entity.ValidateResponse
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

//家庭模块-普通成员
interface FamilyMemberApi {
    /**
     * 邀请角色列表
     */
    @POST("/core/family-group/v2/member/invite-list")
    suspend fun inviteList(): Response<BaseResponse<ArrayList<out InviteBean>>>

    /**
     * 接受邀请
     */
    @POST("/core/family-group/v1/member/accept-invite")
    suspend fun acceptInvite(@Body params: CommonFamilyIdParams): Response<BaseResponse<Boolean>>

    /**
     * 拒绝邀请
     */
    @POST("/core/family-group/v1/member/ignore-invite")
    suspend fun ignoreInvite(@Body params: CommonFamilyIdParams): Response<BaseResponse<Boolean>>

    /**
     * 忽略短信邀请
     */
    @POST("/core/family-group/v1/member/ignore-sms-invite")
    suspend fun ignoreSmsInvite(@Body params: HandleInviteParams): Response<BaseResponse<Boolean>>

    /**
     * 二维码加入家庭
     */
    @POST("/core/family-group/v1/member/validate-qrcode")
    suspend fun validateQrcode(@Body params: ValidateQrCodeParams): Response<BaseResponse<ValidateResponse>>

    /**
     * 验证邀请信息
     */
    @POST("/core/family-group/v1/member/validate-invite-link")
    suspend fun validateInviteLink(@Body params: ValidateLinkParams): Response<BaseResponse<LinkValidateResponse>>

    /**
     * 接受短信邀请
     */
    @POST("/core/family-group/v1/member/accept-link-invite")
    suspend fun acceptLinkInvite(@Body params: HandleInviteParams): Response<BaseResponse<Boolean>>

    /**
     * 获取家庭成员
     */
    @POST("/core/family-group/v1/list-member")
    suspend fun listMember(): Response<BaseResponse<ListMemberResponse>>

    /**
     * Sends RealNameVerifyParams to the family-group user path. The payload comes back typed as
     * Any, so callers must read or cast the data themselves instead of getting a structured
     * result.
     */
    @POST("/core/family-group/v1/user/real-name-verify")
    suspend fun realNameVerify(@Body params:RealNameVerifyParams):Response<BaseResponse<Any>>

    //第一版本
    /**
     * 获取关注列表接口v1
     */
    @POST("/core/member/v1/client/list-follow")
    suspend fun listFollow(): Response<BaseResponse<MutableList<ListdFollowContentResponse>>>

    /**
     * Reads the stored content order as a ContentOrderVO. It pairs with saveContentOrder below,
     * which writes the order using a different parameter type, RequestSortedAndHideDataParams.
     */
    @POST("/core/member/v1/observer/query-content-order")
    suspend fun queryContentOrder(@Body params:RequestQuerySortedAndHideDataParams):Response<BaseResponse<ContentOrderVO>>
    /**
     * 更新内容排序数据
     */
    @POST("/core/member/v1/observer/save-content-order")
    suspend fun saveContentOrder(@Body params: RequestSortedAndHideDataParams):Response<BaseResponse<Any>>

    /**
     * 告知有没有分享跌倒检测信息
     */
    @POST("/core/fitness/v1/observer/is-share-fall-detect")
    suspend fun isShareFallDetect():Response<BaseResponse<Any>>

    /**
     * 监护人同意分享
     */
    @POST("/core/member/v1/observer/guardian-approval-share")
    suspend fun guardianApprovalShare(@Body params: GuardianApprovalShareParams):Response<BaseResponse<Any>>

    //第二个版本
    @POST("/core/member/v2/client/list-follow")
    suspend fun listFollowV2(): Response<BaseResponse<MutableList<ListdFollowContentResponse>>>

    /**
     * Takes no body and returns untyped data. It sits under the family-group member path, unlike
     * realNameVerify, which posts parameters under the user path.
     */
    @POST("/core/family-group/v1/member/real-name-info")
    suspend fun realNameInfo(): Response<BaseResponse<Any>>

    //第四个版本
    @POST("/core/member/v4/second/basic-info")
    suspend fun basicInfo(@Body params: MemberOriginInfoRequest): Response<BaseResponse<MemberBasicInfoResponse>>

    /**
     * 退出家庭
     */
    @POST("/core/family-group/v2/member/child/quit-family")
    suspend fun childQuitFamily(@Body params: CommonFamilyIdParams): Response<BaseResponse<Any>>

    /**
     * 成人离开家庭
     */
    @POST("/core/family-group/v1/member/adult/quit-family")
    suspend fun adultQuitFamily(@Body params: AdultQuitFamilyParams): Response<BaseResponse<Any>>
}
