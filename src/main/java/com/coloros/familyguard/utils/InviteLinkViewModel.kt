/*
 * Handles an invite link opened through a VIEW intent and offers leaving or dissolving the current
 * family. checkInviteLink reads the link's id on the IO dispatcher, validates it with InviteRepo
 * and compares the inviting manager with the signed-in user and the family's members. It posts
 * true to inviteLinkNotMe for a foreign inviter and records selfIsManager and selfIsOwner as a
 * side effect, so those flags mean something only after a successful check. The family id is
 * cached in familyId, and each action reads it again from the data store while it is null.
 */
package com.coloros.familyguard.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceKeys
import app.util.RsaEncryptor
import com.coloros.familyguard.R
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.ManagerRepo
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.familyguard.invite.data.InviteRepo
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.ocalendar.repo.ScheduleRepository
import com.coloros.timemanagement.util.RepositoryProvider
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InviteLinkViewModel
constructor(
    application: Application,
    private val memberRepo: AccountDataSource,
    private val managerRepo: ManagerRepo,
    private val inviteRepo: InviteRepo,
    private val scheduleRepository: ScheduleRepository
) : AndroidViewModel(application) {

    // Filled from the data store when a link is checked; dissolveFamily and childQuitFamily read
    // the store themselves while this is still null.
    var familyId: Long? = null
    var selfIsManager: Boolean = false
        private set
    var selfIsOwner: Boolean = false
        private set
    // Only ever posted true here, so observers see it start false and flip at most once per check.
    val inviteLinkNotMe = MutableLiveData(false)
    val quitResult = MutableLiveData<BaseResponse<Any?>>()

    // Lazy, so the repository entry point is resolved only when dissolveFamily first succeeds.
    private val usagePermissionCheck by lazy {
        EntryPoints.get(application, RepositoryProvider::class.java).repository
    }

    private val app: Application
        get() = getApplication()

    companion object {
        private const val TAG = "InviteLinkViewModel"
    }

    fun checkInviteLink(activity: Activity) {
        val action: String? = activity.intent?.action
        val data: Uri? = activity.intent?.data
        // Just only handle the first invitation link to avoid multiple handling.
        activity.intent?.data = null
        // Anything but a VIEW intent with data only logs the action and whether data was null.
        if (Intent.ACTION_VIEW == action && data != null) {
            AppLog.d(TAG, "checkInviteLink: action=$action, ${RsaEncryptor.encryptData(data
                .toString())}"
            )
            viewModelScope.launch(Dispatchers.IO) {
                familyId = getDataStore().readLongSync(PreferenceKeys.familyIdKey)
                // A link without an id query parameter ends the check with no log or toast.
                val id = data.getQueryParameter("id") ?: return@launch
                //check id
                if (!(id.startsWith("LINK") and
                            activity.checkNetworkAndToastRes(R.string.main_toast_refresh_no_network))
                ) {
                    // Reached when the id lacks the "LINK" prefix or the network check fails; the
                    // non-short-circuit `and` runs the network check and its toast even for a
                    // wrong prefix.
                    AppLog.w(TAG, "checkInviteLink: \$${RsaEncryptor.encryptData(id)}")
                    return@launch
                }
                inviteRepo.validateLink(id).request2(onBusinessFailure = { code, msg, _ ->
                    AppLog.e(TAG, "checkInviteLink: code: $code, message: $msg")
                }, onSuccess = { response ->

                    val familI = familyId ?: getDataStore().readLongSync(
                        PreferenceKeys.familyIdKey
                    )
                    AppLog.d(TAG, "checkInviteLink: familyId ${RsaEncryptor.encryptData(familI.toString())}")
                    val inviteLinkNotMeValue = response?.managerUserId != SingletonRepository.instance.userEmailLiveData.value
                    AppLog.d(TAG, "checkInviteLink: inviteLinkNotMe: $inviteLinkNotMeValue")
                    var alreadyMember = false
                    memberRepo.fetchFamilyMembers(familI)?.forEach { memberVO ->
                        if (memberVO.isManager && response?.managerUserId == memberVO.userId) {
                            // The inviter is already a manager of this family, so no prompt is
                            // posted even if the link is someone else's.
                            AppLog.d(TAG, "checkInviteLink: already exists")
                            alreadyMember = true
                        }
                        if (memberVO.isSelf) {
                            selfIsManager = memberVO.isManager
                            // Ownership is inferred by comparing the own user id with the family
                            // id as text, e.g. family 42 and userId "42".
                            selfIsOwner = memberVO.userId == familI.toString()
                            AppLog.d(TAG, "checkInviteLink: selfIsManager: $selfIsManager, isOwner: $selfIsOwner")
                        }
                    }
                    if (inviteLinkNotMeValue && !alreadyMember) {
                        // postValue is used because this callback runs on the IO coroutine, not
                        // the main thread.
                        inviteLinkNotMe.postValue(true)
                    }
                })
            }
        } else {
            AppLog.w(
                TAG,
                "checkInviteLink: action=$action, data is null ${data == null}"
            )
        }
    }

    fun dissolveFamily() {
        AppLog.d(TAG, "dissolveFamily")
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher.
        viewModelScope.launch {
            val familI = familyId
                ?: getDataStore().readLongSync(PreferenceKeys.familyIdKey)
            // Only on success is local family state torn down: calendar, cached family info, usage
            // permission, guardian count, last login time, notifications and permission or limit
            // checks; failures only log and leave everything in place.
            managerRepo.dissolveFamily(familI).request2(onBusinessFailure = { code, msg, _ ->
                AppLog.e(TAG, "dissolveFamily: onBusinessFailure $code; $msg")
            }, onException = {
                AppLog.e(TAG, "dissolveFamily: onException ${it.message}")
            }, onSuccess = {
                AppLog.d(TAG, "dissolveFamily: onSuccess")
                scheduleRepository.deleteCalendar()
                SingletonRepository.instance.clearFamilyInfo(familI)
                usagePermissionCheck.checkEnabled(app, familI)
                SingletonRepository.instance.guardianCount.postValue(4)
                SingletonRepository.instance.saveLastLoginTime(0)
                NotificationManager.cancelAllNotification2()
                FollowPermissionManager.sendCheckFollowPermission(
                    BaseApplication.appContext,
                    7
                )
                SystemLimitManager.sendCheckSystemLimit(4)
            })
        }
    }

    fun childQuitFamily() {
        viewModelScope.launch {
            val familI = familyId ?: getDataStore()
            .readLongSync(PreferenceKeys.familyIdKey)
            val result = memberRepo.removeMember(familI)
            // A successful response passes its body through, which may be null; a failed one
            // becomes a BaseResponse built from the HTTP code and message, so observers handle one
            // type.
            val quitFamilyResponse: BaseResponse<Any?>? = if (result.isSuccessful) {
                AppLog.d(TAG, "childQuitFamily: isSuccessful")
                result.body() as BaseResponse<Any?>?
            } else {
                AppLog.d(TAG, "childQuitFamily: error ${result.message()}")
                BaseResponse(result.code(), result.message())
            }
            // Set directly rather than posted, which is valid because this coroutine runs on the
            // main dispatcher.
            quitResult.value = quitFamilyResponse
        }
    }
}
