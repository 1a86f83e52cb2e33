/*
 * Models one family as returned over the network: its numeric id, name, country, creator account
 * id and member list. Each member is a nested class holding account details, role, age class,
 * manager flag, follow and observer flags, join, follow and leave times, and sharing settings.
 * Many member fields carry defaults, so a Kotlin caller that omits them gets zero, false, UNKNOWN,
 * null or an empty brand string. Neither class is a data class, so no generated equals, hashCode
 * or toString exists for them.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

/**
 * @Desc 返回的家庭相关信息
 */
@Keep
class HomeDataResponse(
    var familyId: Long,                 // 网络数据，家庭ID，使用long类型
    var familyName: String,             // 网络数据，家庭名称
    var familyCountry: String,          // 网络接口家庭所属国家
    var creatorUserId: String,          // 网络接口，家庭创建人帐号ID
    var memberList: List<FamilyMemberVO>// 网络数据，家庭成员列表
) {

    /**
     * The network family data for per member.
     */
    @Keep
    class FamilyMemberVO(var userId: String,        // 网络数据，成员帐号ID
                         var userCountry: String?,  // 家庭成员User国家
                         var role: Int = 0,       // 家庭身份
                         var classifyByAge: String = "UNKNOWN",      // 家庭成员身份
                         var isManager: Boolean = false,   // 是否是管理员
                         var avatarUrl: String?,    // 网络数据，成员头像地址
                         var accountName: String?,  // 网络数据，成员帐号名
                         var userName: String?,     // 成员名
                         var status: String?,       // 网络数据，家庭成员的状态
                         var joinTime: Long?,       // 网络数据，家庭成员的JoinTime时间
                         var isFollow: Boolean = false, // 是否是监护人关注TA
                         var loginUserHasObserver: Boolean = false, // 是否是陪伴人观察TA
                         var followTime: Long?,  // 监护人关注TA 的时间
                         var isLeave: Boolean = false,      // 用户是否已离开家庭
                         var leaveTime: Long?,   // 离开时间
                         var isLoginUser: Boolean = false, // 判断是否是登录用户
                         var guardianUserId: String? = null, // 网络接口，监护人ID
                         var subscribeContent: Int = 0, // 监护人是否订阅内容监护
                         var sharedFitness: Int = 0, // TA是否主动分享运动数据
                         var brand: String? = "" // TA的手机品牌
    ){
        /**
         * Returns true only when status equals ok, case ignored; a null status or any other text
         * returns false.
         */
        fun isInFamily(): Boolean {
            return "ok".equals(status, true)
        }
    }
}
