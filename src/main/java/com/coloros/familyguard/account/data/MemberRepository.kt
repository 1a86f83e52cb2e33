/*
 * Repository for the family-member account features, backed by a network API and a local member
 * table. The lazy singleton builds the API from the shared Retrofit client and, if that object is
 * a dynamic proxy, wraps it so that suspend calls with a registered resolver get their
 * continuation replaced by a ThrowableResolvingContinuation. Shared state lives in
 * SingletonRepository. initListMember writes the family id into its lastLoginTime and the family
 * name into its account name, then replaces the stored members. fetchFamilyMembers,
 * getFamilyMembersLiveData, isFamilyBound and fetchContentOrder read what that call stored, so
 * initListMember has to run first.
 */
package com.coloros.familyguard.account.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.melrelio.account.entity.CommonFamilyIdParams
import com.coloros.melrelio.account.entity.ContentOrderVO
import com.coloros.melrelio.account.entity.GuardianApprovalShareParams
import com.coloros.melrelio.account.entity.RealNameVerifyParams
import com.coloros.melrelio.account.entity.RequestQuerySortedAndHideDataParams
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.familyguard.common.extension.parseResponseOrEmpty
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.familyguard.common.network.ApiService
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import familygroup.api.FamilyMemberApi
import melrelio.member.db.FamilyMemberDao
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import retrofit2.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 成员仓库，处理关注内容相关功能
 */
class MemberRepository(val memberService: FamilyMemberApi, val memberDao: FamilyMemberDao) : AccountDataSource {
    /**
     * The singleton is built once under a synchronized lazy, so concurrent first callers share one
     * proxied API and one DAO.
     */
    companion object {
        /**
         * 获取MemberRepository实例
         *
         * @return MemberRepository实例
         */
        @get:JvmName("instanceLazy")
        val instance: MemberRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // 创建API服务接口
            var memberService = ApiService.instance.retrofit.create(FamilyMemberApi::class.java)
            // Stays null when the Retrofit object is not a java.lang.reflect.Proxy, because
            // getInvocationHandler then throws; in that case the plain service is used unwrapped.
            var handler: InvocationHandler? = null
            runCatching {
                handler = Proxy.getInvocationHandler(memberService)
            }.exceptionOrNull()?.let {
                // The failure is only logged, and construction continues with the unwrapped
                // service.
                AppLog.e("proxyRetrofit", "throw ${it.message}")
            }
            // Wrapping needs the original handler, since every call is forwarded to it after the
            // arguments may have been changed.
            if (handler != null) {
                // 拦截挂起方法，包装其最后一个Continuation参数后交给原处理器
                memberService = Proxy.newProxyInstance(FamilyMemberApi::class.java.classLoader,
                        arrayOf(FamilyMemberApi::class.java)) { proxy, method, args ->
                    method.takeIf { it.isFirstParamContinuation() }
                            ?.let { it.getFirstParamLowerBound() }
                            ?.let { ResolverRegistry.findResolver(it) }
                            ?.let { resolver ->
                                val lastIndex = args.lastIndex
                                // Reached only when the method passes the continuation check and
                                // the registry has a resolver for its type. Kotlin passes a
                                // suspend function's continuation as its final argument, which is
                                // why the last slot is replaced.
                                @Suppress("UNCHECKED_CAST")
                                val continuation = (args.last() as Continuation<Any>).intercepted()
                                // The intercepted continuation keeps the caller's dispatcher, and
                                // the wrapper hands failures to the resolver before they resume
                                // the caller.
                                args.setArrayElement(lastIndex, ThrowableResolvingContinuation(continuation, resolver as app.coroutine.ThrowableResolver<Any>))
                            }
                    // Every call, matched or not, still goes through Retrofit's own handler, so
                    // request building and execution are unchanged.
                    handler?.invoke(proxy, method, args)
                } as FamilyMemberApi
            }

            // The DAO comes from the database singleton opened with the application context.
            MemberRepository(memberService, AppDatabase.getInstance(BaseApplication.context).familyMemberDao)
        }

        /**
         * Returns the same lazily built instance each time.
         */
        fun getInstance() = instance
    }

    /**
     * 实时数据的MutableLiveData
     */
    private val familyName: MutableLiveData<String> = SingletonRepository.instance.accountName
    /**
     * Exposes SingletonRepository's lastLoginTime, which initListMember fills with the family id
     * and resets to 0 on a business failure.
     */
    override fun getSyncTimeLiveData(): LiveData<Long> {
        return SingletonRepository.instance.lastLoginTime
    }

    /**
     * This is the same object as SingletonRepository's accountName, so a value posted by a caller
     * changes the shared account name directly.
     */
    override fun getNicknameLiveData(): MutableLiveData<String> {
        return familyName
    }

    /**
     * Returns the raw response unchanged, and caches the support flags as a side effect only for a
     * successful parsed body.
     */
    override suspend fun fetchMemberBasicInfo(infoRequest: MemberOriginInfoRequest): Response<BaseResponse<MemberBasicInfoResponse>> {
        val basicInfoResponse = memberService.basicInfo(infoRequest)
        val baseResponse = basicInfoResponse.parseResponse()
        if (baseResponse != null && baseResponse.isSuccess()) {
            // A null body or a null usableContent becomes -1, so nothing is cached. For example,
            // usableContent 5 is cached for that familyId and userId pair, but a server value of
            // -1 is skipped as well.
            val usableContent = baseResponse.data?.usableContent ?: -1
            if (usableContent != -1) {
                AbnormalSceneManager.cacheSupportFlags(infoRequest.familyId, infoRequest.userId, usableContent)
            }
        }
        return basicInfoResponse
    }

    override suspend fun updateMemberInfo(userRealName: String, userIdNumber: String, brand: String): BaseResponse<Any> {
        // Runs on IO and returns the parsed body rather than the Retrofit Response.
        return withContext(Dispatchers.IO) {
            memberService.realNameVerify(RealNameVerifyParams(userRealName, userIdNumber, brand)).parseResponseOrEmpty()
        }
    }

    override suspend fun fetchContentOrder(userId: String): Response<BaseResponse<ContentOrderVO>> {
        AppLog.d("MemberRepository", "query_sorted and hide data from server Synchronized")
        // The first request field is whatever lastLoginTime currently holds, which is null before
        // initListMember has stored a value.
        return memberService.queryContentOrder(RequestQuerySortedAndHideDataParams(SingletonRepository.instance.lastLoginTime.value, userId))
    }

    override suspend fun countFamilyMembers(): Int {
        // 请求数据
        val response = memberService.listMember()
        // Starts at 1, so any failure, a null body or a null member list all yield 1. A success
        // with three members yields 3.
        var inviteCount = 1
        response.request2(
                onSuccess = { data ->
                    inviteCount = data?.memberList?.size ?: 1
                }
        )
        return inviteCount
    }

    override suspend fun fetchFollowContent(): Response<BaseResponse<MutableList<ListdFollowContentResponse>>> {
        return memberService.listFollowV2()
    }

    override suspend fun shareGuardianApproval(params: GuardianApprovalShareParams): Response<BaseResponse<Any>> {
        return memberService.guardianApprovalShare(params)
    }

    override suspend fun fetchFollowContentAll(): Response<BaseResponse<MutableList<ListdFollowContentResponse>>> {
        return memberService.listFollow()
    }

    /**
     * Returns true on success, including a success with a null body. It returns false on an
     * exception or on a business failure, except code 6006002, which leaves the result null.
     */
    override suspend fun initListMember(): Boolean?{
        return withContext(Dispatchers.IO) {
            var initSuc: Boolean? = null
            AppLog.i2("MemberRepository", "initListMember")
            val response = memberService.listMember()
            response.request2(
                    onSuccess = { data ->
                        if (data == null) {
                            AppLog.i2("MemberRepository", "initListMember data null")
                        } else {
                            // The family id goes into lastLoginTime, which isFamilyBound tests and
                            // fetchContentOrder sends to the server.
                            SingletonRepository.instance.saveLastLoginTime(data.familyId)
                            saveNickname(data.familyName)
                            // Member familyId is kept as a string, matching the
                            // familyId.toString() keys used by findMembers and findMembersLive.
                            // The stamped members then replace the family's stored rows.
                            data.memberList.forEach { it.familyId = data.familyId.toString() }
                            memberDao.replaceMembers(data.familyId.toString(), data.memberList)
                            AppLog.i2("MemberRepository", "initListMember getListMember listSize: ${data.memberList.size}")
                        }
                        initSuc = true
                    },
                    onBusinessFailure = { code, message, _ ->
                        // 更新FamilyId
                        SingletonRepository.instance.saveLastLoginTime(0L)
                        if (code != 6006002) {
                            // For code 6006002 the result stays null, but the stored id has still
                            // been reset to 0.
                            initSuc = false
                        }
                        AppLog.d("MemberRepository", "getListMember code: ${code}")
                    },
                    onException = { e ->
                        AppLog.e("MemberRepository", "getListMember ${e.message}")
                        initSuc = false
                    })
            // Holds whichever value the request2 callbacks set, or null if none of them assigned
            // it.
            initSuc
        }

    }


    override suspend fun fetchFamilyMembers(familyId: Long): List<FamilyMemberOV> {
        return withContext(Dispatchers.IO){
            // Reads only the local table, using the string form of the id that initListMember
            // stamped on each row.
            return@withContext memberDao.findMembers(familyId.toString())
        }
    }

    override fun getFamilyMembersLiveData(familyId: Long): LiveData<List<FamilyMemberOV>> {
        // Uses the same string key as fetchFamilyMembers, so both views see the rows written by
        // replaceMembers.
        return memberDao.findMembersLive(familyId.toString())
    }

    override suspend fun saveNickname(name: String) {
        SingletonRepository.instance.saveAccountName(name)
    }


    /**
     * Updates one stored row on IO. Unlike initListMember, it does not stamp familyId, so the
     * caller must supply it.
     */
    override suspend fun saveFamilyMember(memberInfo: FamilyMemberOV) {
        withContext(Dispatchers.IO) {
            memberDao.updateMember(memberInfo)
        }
    }

    /**
     * Business failures are only logged, and the raw response is returned in every case. Neither
     * the local rows nor the stored family id are changed here.
     */
    override suspend fun removeMember(familyId: Long): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO){
            val response = memberService.childQuitFamily(CommonFamilyIdParams(familyId))
            response.request2(
                    onSuccess = {

                    },
                    onBusinessFailure = { code, message, _ ->
                        AppLog.i2("MemberRepository", "childQuitFamily $code $message")
                    }
            )
            response
        }
    }

    override suspend fun isFamilyBound(): Boolean {
        // A null value counts as 0, so the family counts as unbound before initListMember succeeds
        // and after a business failure resets it.
        return (SingletonRepository.instance.lastLoginTime.value ?: 0L) != 0L
    }

    suspend fun quitFamily(): Response<BaseResponse<Any>> {
        // Returns the isShareFallDetect response as is, on the caller's dispatcher.
        return memberService.isShareFallDetect()
    }
}
