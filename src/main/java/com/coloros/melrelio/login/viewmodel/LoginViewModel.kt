/*
 * Backs the login page. login() exchanges the account token for an app session and reports the
 * outcome through statusLiveData and loggedInLiveData. After that the page fetches invites with
 * getInviteList, answers them with acceptInvite or ignoreInvite, or makes a family with
 * createFamily; a successful accept or create calls initListMember again, which refreshes
 * loadingLiveData and userIdLiveData. Every network call runs in viewModelScope on Dispatchers.IO
 * and publishes with postValue, so observers get results on the main thread and pending work is
 * cancelled when the ViewModel is cleared.
 */
package com.coloros.melrelio.login.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.ManagerRepo
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.request
import com.coloros.familyguard.invite.data.InviteRepo
import com.coloros.familyguard.login.data.LoginRepo
import com.coloros.melrelio.account.entity.InviteBean
import com.coloros.melrelio.common.base.SingleLiveEvent
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.home.HomeActivity
import com.coloros.melrelio.login.entity.LoginRequestParams
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.push.PushManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import usable.UsableContentProvider

/**
 * 登录页的数据：账号令牌、应用登录、家庭组、邀请
 */
class LoginViewModel(
    application: Application,
    private val accountDataSource: AccountDataSource,
    private val managerRepo: ManagerRepo,
    private val loginRepo: LoginRepo,
    private val inviteRepo: InviteRepo,
    private val notificationManager: NotificationManager,
    private val pushManager: PushManager,
    private val usableContentProvider: UsableContentProvider
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "LoginViewModel"
        /**
         * Status posted for a missing body, an HTTP error or an exception. It is the same value
         * the status doc lists as login failure, so the page cannot tell these causes apart.
         */
        private const val LOGIN_FAIL = 1
    }

    /**
     * Shared store: countLiveData follows its tokenValid, and login() writes the fail code and
     * user info into it.
     */
    private val repository = SingletonRepository.getInstance()

    /**
     * 账号令牌的结果码，0 为已取得令牌；跟随 SingletonRepository.tokenValid
     */
    val countLiveData = MediatorLiveData<Int>().apply {
        // Every emission of tokenValid is copied as is. As with any MediatorLiveData, the source
        // is only observed while countLiveData itself has an active observer.
        addSource(repository.tokenValid) { value = it }
    }

    /**
     * 应用登录状态：-1 未登录，0 登录成功，1 登录失败，其余为服务端返回码
     */
    @get:JvmName("statusLiveData")
    val statusLiveData = MutableLiveData(-1)

    /**
     * 家庭组 id，0 为未加入家庭；每次查询成员后更新
     */
    val userIdLiveData = MutableLiveData<Long>()

    /**
     * 成员查询结果：true 成功，false 失败，null 为已处理或账号过期
     */
    val loadingLiveData = MutableLiveData<Boolean?>()

    /**
     * 邀请的家庭组 id，0 为无指定邀请
     */
    val inviteIdEvent = MutableLiveData(0L)

    val invitesList = MutableLiveData<ArrayList<InviteBean>>()

    /**
     * 登录成功后为 true，提示页面查询邀请列表
     */
    val loggedInLiveData = MutableLiveData(false)

    /**
     * 创建家庭结果：0 未创建，1 成功，其余为服务端返回码
     */
    val createFamilyResult = MutableLiveData(0)

    /**
     * 失效邀请所属的家庭组 id
     */
    val familyIdLiveData: MutableLiveData<Long> = inviteRepo.getFamilyIdEvent()

    /**
     * One-shot result of ignoreInvite: the family id with 0 on success or the server's code.
     */
    val ignoreResultEvent = SingleLiveEvent<InviteRepo.InviteResponse?>()

    /**
     * One-shot result of acceptInvite, in the same form as ignoreResultEvent.
     */
    val inviteResultEvent = SingleLiveEvent<InviteRepo.InviteResponse?>()

    /**
     * The page writes these three values and reads them back through the properties below. They
     * are plain fields, so changing them notifies no observer.
     */
    private var channel = ""
    private var userName = ""
    private var managerAvatar = ""

    val inviteChannel: String
        get() = channel

    val inviteUserName: String
        get() = userName

    val avatarUrl: String
        get() = managerAvatar

    fun getStatusLiveData(): MutableLiveData<Int> = statusLiveData

    fun setInviteChannel(value: String) {
        channel = value
    }

    fun setInviteUserName(value: String) {
        userName = value
    }

    fun setAvatarUrl(value: String) {
        managerAvatar = value
    }

    /**
     * 用账号令牌登录应用服务
     */
    fun login() {
        viewModelScope.launch(Dispatchers.IO) {
            // Built before the try block: a null push register id becomes "".
            val params = LoginRequestParams(
                pushRegId = pushManager.getRegisterId().orEmpty(),
                usableContent = usableContentProvider.getUsableContent(getApplication()),
                vaId = OpenIdManager.getVaid(true)
            )
            try {
                // On success the security info and user id are saved only when the body carries
                // data, but the fail code is reset to 0 and status 0 is posted either way. A
                // business error posts the server's own code as the status, not LOGIN_FAIL.
                loginRepo.login(params).request(
                    onSuccess = { data ->
                        data?.let {
                            loginRepo.saveSecurityInfo(it)
                            repository.saveUserEmail(it.userId)
                        }
                        repository.saveLoginFailCode(0)
                        statusLiveData.postValue(0)
                        loggedInLiveData.postValue(true)
                    },
                    onBizError = { code, message, _ ->
                        AppLog.e(TAG, "login code: $code $message")
                        repository.saveLoginFailCode(code)
                        statusLiveData.postValue(code)
                    },
                    onNoBody = { statusLiveData.postValue(LOGIN_FAIL) },
                    onHttpError = { code, _ ->
                        AppLog.e(TAG, "login http code: $code")
                        statusLiveData.postValue(LOGIN_FAIL)
                    },
                    onException = {
                        AppLog.e(TAG, "login ${it.message}")
                        statusLiveData.postValue(LOGIN_FAIL)
                    }
                )
            } catch (e: Exception) {
                // Catches what request itself throws, so the page still gets LOGIN_FAIL.
                AppLog.e(TAG, "login ${e.message}")
                statusLiveData.postValue(LOGIN_FAIL)
            }
        }
    }

    /**
     * 查询家庭成员，成功后发布当前家庭组 id
     */
    fun initListMember() {
        viewModelScope.launch(Dispatchers.IO) {
            // The result may be true, false or null, and all three reach loadingLiveData.
            val result = accountDataSource.initListMember()
            if (result == true) {
                // Posted before loadingLiveData, so the id's update is queued to the main thread
                // ahead of the result.
                userIdLiveData.postValue(repository.readLastLoginTime())
            }
            loadingLiveData.postValue(result)
        }
    }

    /**
     * 创建家庭组，名称为空时不创建并返回 null
     */
    fun createFamily(familyName: String?): Job? {
        // Null or "" returns null without a request, and createFamilyResult keeps its old value.
        if (familyName.isNullOrEmpty()) {
            return null
        }
        // The returned Job lets the caller wait for or cancel the request.
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                // Success posts 1 and starts a fresh member query. A business error posts the
                // server's code. A thrown exception is only logged, so createFamilyResult stays as
                // it was (0 at first).
                managerRepo.createFamily(familyName).request(
                    onSuccess = {
                        createFamilyResult.postValue(1)
                        initListMember()
                    },
                    onBizError = { code, _, _ ->
                        AppLog.e(TAG, "createFamily code: $code")
                        createFamilyResult.postValue(code)
                    }
                )
            } catch (e: Exception) {
                AppLog.e(TAG, "createFamily ${e.message}")
            }
        }
    }

    /**
     * 查询收到的邀请
     */
    fun getInviteList() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null list becomes empty. The copy into a new ArrayList is needed because
                // ArrayList<out InviteBean> cannot be stored as ArrayList<InviteBean>.
                inviteRepo.fetchInvites().request(onSuccess = { list: ArrayList<out InviteBean>? ->
                    invitesList.postValue(ArrayList(list.orEmpty()))
                })
            } catch (e: Exception) {
                AppLog.e(TAG, "getInviteList ${e.message}")
            }
        }
    }

    /**
     * 接受邀请，成功后重新查询家庭成员
     */
    fun acceptInvite(familyId: Long?, inviteChannel: String) {
        // A null id sends nothing and posts no event.
        familyId ?: return
        AppLog.d(TAG, "acceptInvite channel: $inviteChannel")
        // Accept and ignore differ only in the sending call, the event they post to and the member
        // re-query that follows a successful accept.
        answerInvite("acceptInvite", familyId, inviteResultEvent, { inviteRepo.quitFamily(it) }) { initListMember() }
    }

    /**
     * 忽略邀请
     */
    fun ignoreInvite(familyId: Long?, inviteChannel: String) {
        familyId ?: return
        AppLog.d(TAG, "ignoreInvite channel: $inviteChannel")
        answerInvite("ignoreInvite", familyId, ignoreResultEvent, { inviteRepo.dismissFamily(it) })
    }

    /** Sends the answer to an invitation; its outcome (0, or the server's code) goes to [event], then [onAnswered] runs. */
    private fun answerInvite(
        name: String,
        familyId: Long,
        event: SingleLiveEvent<InviteRepo.InviteResponse?>,
        send: suspend (Long) -> Response<BaseResponse<Boolean>>,
        onAnswered: suspend () -> Unit = {}
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The event is posted before onAnswered runs. An exception posts no event at all,
                // so observers hear nothing for that answer.
                send(familyId).request(
                    onSuccess = {
                        event.postValue(InviteRepo.InviteResponse(familyId, 0))
                        onAnswered()
                    },
                    onBizError = { code, _, _ ->
                        event.postValue(InviteRepo.InviteResponse(familyId, code))
                    }
                )
            } catch (e: Exception) {
                AppLog.e(TAG, "$name ${e.message}")
            }
        }
    }

    fun cancelNotification(familyId: Long?) {
        notificationManager.cancelByFamilyId(familyId)
    }

    /**
     * 已有家庭：进入首页，带上启动页的 action 与 data
     */
    fun navigateWithIntent(activity: Activity, intent: Intent?) {
        val next = Intent(activity, HomeActivity::class.java)
        // Only the action and data of the launching intent are carried over; its extras are not.
        next.action = intent?.action
        next.data = intent?.data
        activity.startActivity(next)
        // Finishing here takes the login page off the back stack, so Back from home does not
        // return to it.
        activity.finish()
    }

    /**
     * 没有家庭：清理上一个家庭留下的本地数据，留在登录页创建或加入家庭
     */
    fun navigateDefault() {
        // Clears the guard data through the application context, so it does not depend on an
        // Activity.
        repository.deleteAllGuardDataForDb(getApplication())
    }
}
