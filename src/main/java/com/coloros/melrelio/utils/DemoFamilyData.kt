/*
 * Holds fixed sample family data: five members (self, father, mother, wife, daughter), each built
 * in three shapes, MemberInfo, FamilyMemberOV and HomeDataResponse.FamilyMemberVO. Every record
 * uses selfUserId as its family id. The self records carry selfPhoneNumber where the others carry
 * a fixed id such as 200001. Among the MemberInfo records, only self has isManager and isSelf set,
 * only mother and daughter are marked emergency, and only self and father have nonzero
 * subscribeContent and sharedFitness. Everything is built once, on first access to the object, so
 * the repository is read only at that moment.
 */
package com.coloros.melrelio.utils

import android.text.format.DateUtils
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.home.MemberInfo
import com.coloros.melrelio.home.net.response.HomeDataResponse

object DemoFamilyData {
    /**
     * Set by the init block from the repository's lastLoginTime value through toString, so a null
     * value becomes the text "null" rather than a null reference.
     */
    var selfUserId: String
    /**
     * Set from the repository's userEmailLiveData value through toString. The three self records
     * use it where the other members use their fixed ids.
     */
    private var selfPhoneNumber: String

    /**
     * Kotlin runs property initializers and init blocks in source order. This block must stay
     * above selfInfo and the other records, or they would read these fields before they are set,
     * when they are still null on the JVM.
     */
    init {
        selfUserId = SingletonRepository.getInstance().lastLoginTime.value.toString()
        selfPhoneNumber = SingletonRepository.getInstance().userEmailLiveData.value.toString()
    }

    // Self
    val selfInfo = MemberInfo(
        familyId = selfUserId,
        memberId = selfPhoneNumber,
        name = "老公",
        thumbUrl = "file:///android_asset/images/avatar_self.webp",
        status = "OK",
        isFollowed = true,
        loginUserHasObserver = true,
        isEmergency = false,
        isManager = true,
        isSelf = true,
        classifyByAge = "ADULT",
        followStatusChange = 0,
        subscribeContent = 255,
        sharedFitness = 31,
        brand = "ACME"
    )

    /**
     * Arguments are positional in FamilyMemberOV's constructor order. The self record differs from
     * the others in its fifth and last flags, which are both true here.
     */
    val selfFamilyMember = FamilyMemberOV(
        selfPhoneNumber,
        "CN",
        0,
        "ADULT",
        true,
        "file:///android_asset/images/avatar_self.webp",
        "老公",
        "老公",
        "OK",
        selfUserId,
        true
    )

    /**
     * The timestamp is fixed when the object is created, at four days before that moment: a first
     * access at time T stores T minus 345,600,000 ms, and the value never advances. This is the
     * only FamilyMemberVO given a sixteenth argument, true. The others pass fifteen.
     */
    val selfFamilyVO = HomeDataResponse.FamilyMemberVO(
        selfPhoneNumber,
        "CN",
        0,
        "ADULT",
        true,
        "file:///android_asset/images/avatar_self.webp",
        "老公",
        "老公",
        "OK",
        System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 4,
        false,
        true,
        -1,
        false,
        -1,
        true
    )

    // Father
    val fatherInfo = MemberInfo(
        familyId = selfUserId,
        memberId = "200001",
        name = "爸爸",
        thumbUrl = "file:///android_asset/images/avatar_father.webp",
        status = "OK",
        isFollowed = true,
        loginUserHasObserver = true,
        isEmergency = false,
        isManager = false,
        isSelf = false,
        classifyByAge = "ADULT",
        followStatusChange = 0,
        subscribeContent = 255,
        sharedFitness = 31,
        brand = "ACME"
    )

    val fatherFamilyMember = FamilyMemberOV(
        "200001",
        "CN",
        0,
        "ADULT",
        false,
        "file:///android_asset/images/avatar_father.webp",
        "爸爸",
        "爸爸",
        "OK",
        selfUserId,
        false
    )

    /**
     * The father, mother, wife and daughter VOs share one flag pattern and differ only in id, age
     * class, avatar and names.
     */
    val fatherFamilyVO = HomeDataResponse.FamilyMemberVO(
        "200001",
        "CN",
        0,
        "ADULT",
        false,
        "file:///android_asset/images/avatar_father.webp",
        "爸爸",
        "爸爸",
        "OK",
        System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 4,
        false,
        false,
        -1,
        false,
        -1
    )

    // Mother
    val motherInfo = MemberInfo(
        familyId = selfUserId,
        memberId = "200002",
        name = "妈妈",
        thumbUrl = "file:///android_asset/images/avatar_mather.webp",
        status = "OK",
        isFollowed = true,
        loginUserHasObserver = true,
        isEmergency = true,
        isManager = false,
        isSelf = false,
        classifyByAge = "ADULT",
        followStatusChange = 0,
        subscribeContent = 0,
        sharedFitness = 0,
        brand = "ACME"
    )

    val motherFamilyMember = FamilyMemberOV(
        "200002",
        "CN",
        0,
        "ADULT",
        false,
        "file:///android_asset/images/avatar_mather.webp",
        "妈妈",
        "妈妈",
        "OK",
        selfUserId,
        false
    )

    val motherFamilyVO = HomeDataResponse.FamilyMemberVO(
        "200002",
        "CN",
        0,
        "ADULT",
        false,
        "file:///android_asset/images/avatar_mather.webp",
        "妈妈",
        "妈妈",
        "OK",
        System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 4,
        false,
        false,
        -1,
        false,
        -1
    )

    // Wife
    val wifeInfo = MemberInfo(
        familyId = selfUserId,
        memberId = "200003",
        name = "老婆",
        thumbUrl = "file:///android_asset/images/avatar_wife.webp",
        status = "OK",
        isFollowed = true,
        loginUserHasObserver = true,
        isEmergency = false,
        isManager = false,
        isSelf = false,
        classifyByAge = "ADULT",
        followStatusChange = 0,
        subscribeContent = 0,
        sharedFitness = 0,
        brand = "ACME"
    )

    val wifeFamilyMember = FamilyMemberOV(
        "200003",
        "CN",
        0,
        "ADULT",
        false,
        "file:///android_asset/images/avatar_wife.webp",
        "老婆",
        "老婆",
        "OK",
        selfUserId,
        false
    )

    val wifeFamilyVO = HomeDataResponse.FamilyMemberVO(
        "200003",
        "CN",
        0,
        "ADULT",
        false,
        "file:///android_asset/images/avatar_wife.webp",
        "老婆",
        "老婆",
        "OK",
        System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 4,
        false,
        false,
        -1,
        false,
        -1
    )

    // Daughter
    val daughterInfo = MemberInfo(
        familyId = selfUserId,
        memberId = "200004",
        name = "女儿",
        thumbUrl = "file:///android_asset/images/avatar_daughter.webp",
        status = "OK",
        isFollowed = true,
        loginUserHasObserver = true,
        isEmergency = true,
        isManager = false,
        isSelf = false,
        classifyByAge = "CHILD",
        followStatusChange = 0,
        subscribeContent = 0,
        sharedFitness = 0,
        brand = "ACME"
    )

    /**
     * The daughter records are the only ones classed CHILD rather than ADULT, in all three shapes.
     */
    val daughterFamilyMember = FamilyMemberOV(
        "200004",
        "CN",
        0,
        "CHILD",
        false,
        "file:///android_asset/images/avatar_daughter.webp",
        "女儿",
        "女儿",
        "OK",
        selfUserId,
        false
    )

    val daughterFamilyVO = HomeDataResponse.FamilyMemberVO(
        "200004",
        "CN",
        0,
        "CHILD",
        false,
        "file:///android_asset/images/avatar_daughter.webp",
        "女儿",
        "女儿",
        "OK",
        System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 4,
        false,
        false,
        -1,
        false,
        -1
    )
}
