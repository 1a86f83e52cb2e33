/*
 * Backs a notification detail screen: each public action launches a coroutine on the IO
 * dispatcher, calls a repository or the family group API, and posts the outcome to a LiveData the
 * screen observes. The button handlers share one result protocol on resultMapLiveData. Most of
 * them first post the in-progress map {-10000 to 1}, then post a single-entry map whose key is
 * SUCCESS (10000), a server code or a local error code, and whose value is the clicked position.
 * Position 1 (the left button) always selects instruction status 6, and any other position selects
 * 5. Because every result goes through postValue, an observer that is slow to run may see only the
 * last of several quick posts.
 */
package com.coloros.familyguard.notification.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.melrelio.account.entity.CommonFamilyIdParams
import com.coloros.melrelio.account.entity.GroupExitManagerParams
import com.coloros.melrelio.account.entity.GuardianApprovalShareParams
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.entity.Security
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.familyguard.common.extension.parseResponseOrEmpty
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.familyguard.common.member.SecurityManager
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.familyguard.health.bean.FitnessSubscribeQueryRequest
import com.coloros.familyguard.health.data.HealthRepo
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.instruction.repository.InstructionRepository
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.familyguard.notification.net.repository.NotificationRepository
import com.coloros.melrelio.notification.utils.NotificationDetailFactory
import com.coloros.melrelio.dalnonex.SystemLimitManager
import familygroup.api.FamilyManagerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no screen state beyond its LiveData fields, and every coroutine runs in viewModelScope, so
 * work still in flight is cancelled when the view model is cleared.
 */
class NotificationDetailViewModel(
    val groupManagerService: FamilyManagerApi,
    val memberRepository: AccountDataSource,
    val healthRepo: HealthRepo,
) : ViewModel() {
    /**
     * Uses the shared repository instance, whereas instructionRepository is created fresh for each
     * view model.
     */
    private val notificationRepository: NotificationRepository = NotificationRepository.instance
    private val instructionRepository: InstructionRepository = InstructionRepository()

    val notificationDetailLiveData: MutableLiveData<NotificationDetail> = MutableLiveData()
    val deleteResult: MutableLiveData<Int> = MutableLiveData()
    /**
     * Starts out holding the same in-progress marker the click handlers post first, so an observer
     * attached before any click receives {-10000 to 1} rather than nothing.
     */
    val resultMapLiveData: MutableLiveData<Map<Int, Int>> =
        MutableLiveData(mapOf(RESULT_ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))

    val memberInfoLiveData: MutableLiveData<MemberBasicInfoResponse> = MutableLiveData()
    var securityLiveData: MutableLiveData<Security> = MutableLiveData()
    var fitnessSubscribeLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Written only by updateAccountOutLimited, which posts 2, 1, 0 or -1.
     */
    val accountOutLimitedLiveData: MutableLiveData<Int> = MutableLiveData()

    fun notificationPermissionChanged(notificationDetail: NotificationDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            // Fire and forget: nothing is posted back, so callers get no success or failure
            // signal.
            notificationRepository.notificationPermissionChanged(notificationDetail.userId)
        }
    }

    fun queryHealthFitnessSubscribe(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val healthFitnessSubscribeResponse =
                healthRepo.queryFitnessSubscribe(FitnessSubscribeQueryRequest(userId))
            // On failure nothing is posted, so observers keep the previous value. On success with
            // null data, null is posted.
            if (healthFitnessSubscribeResponse.isSuccess()) {
                fitnessSubscribeLiveData.postValue(healthFitnessSubscribeResponse.data?.fitnessSubscribe)
            }
        }
    }

    /**
     * Marks the instruction as accepted (left) or ignored (other positions) and reports the
     * outcome through resultMapLiveData.
     */
    public fun clickPermissionButton(position: Int, notification: NotificationDetail) {
        // Posted from the caller before the coroutine starts, so the in-progress marker is queued
        // ahead of the final result.
        resultMapLiveData.postValue(mapOf(ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            val instructionStatus =
                if (position == WIDGET_FLAG_POSITION_LEFT) NOTIFICATION_STATUS_ACCEPTED else NOTIFICATION_STATUS_IGNORED
            val updateResponse = instructionRepository
                .updateInstructionStatus(notification.instructionId, instructionStatus)
            // A null response collapses to ERROR_OTHER (599). Example: server code 0 gives {10000
            // to position}, while server code 401 gives {401 to position}, so the server code
            // itself becomes the map key.
            val code = updateResponse?.code ?: ERROR_OTHER
            if (code == SUCCESS_CODE) {
                resultMap[SUCCESS] = position
            } else {
                resultMap[code] = position
            }
            resultMapLiveData.postValue(resultMap)
        }
    }
    /**
     * Same status update as clickPermissionButton, but no in-progress marker is posted first, so
     * observers only ever see the final map.
     */
    private fun clickShareDateInviteButton(position: Int, notification: NotificationDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            val instructionStatus =
                if (position == WIDGET_FLAG_POSITION_LEFT) NOTIFICATION_STATUS_ACCEPTED else NOTIFICATION_STATUS_IGNORED
            val updateResponse = instructionRepository
                .updateInstructionStatus(notification.instructionId, instructionStatus)
            val code = updateResponse?.code ?: ERROR_OTHER
            if (code == SUCCESS_CODE) {
                resultMap[SUCCESS] = position
            } else {
                resultMap[code] = position
            }
            resultMapLiveData.postValue(resultMap)
        }
    }

    /**
     * Handles a member's request to leave the family: finds the matching QUIT manager message,
     * approves or rejects it on the server, and only then updates the notification's instruction
     * status. Any failed step posts its own error key and stops, so later steps never run.
     */
    public fun clickExitGroupButton(
        position: Int,
        memberOriginInfoRequest: MemberOriginInfoRequest,
        notification: NotificationDetail
    ) {
        resultMapLiveData.postValue(mapOf(ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            val commonFamilyIdParams = CommonFamilyIdParams(memberOriginInfoRequest.familyId)
            val messageListResponse =
                groupManagerService.messageList(commonFamilyIdParams)
            // Covers transport or HTTP failure of the message list call, reported as 599.
            if (!messageListResponse.isSuccessful) {
                resultMap[ERROR_OTHER] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            }
            val datas = messageListResponse.body()?.data
            // Covers both a null body or data and an empty list, reported as 9997 so the screen
            // can tell "no messages" apart from "no matching message" (9998).
            if (datas.isNullOrEmpty()) {
                resultMap[ERROR_EMPTY_MANAGER_MESSAGE] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            }

            // Matches on both message type and the leaving member's id. If several messages match,
            // only the first in list order is used.
            val managerMessage =
                datas.firstOrNull { it.messageType == "QUIT" && it.memberId == memberOriginInfoRequest.userId }
            if (managerMessage == null) {
                resultMap[ERROR_MANAGER_MESSAGE] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            } else {
                // On approval the leaving member's hide list, sorted positions and upload time are
                // reset before passQuit is called. This reset is not undone if the server call
                // below then fails.
                if (position == WIDGET_FLAG_POSITION_LEFT) {
                    MemberCardSortManager.updateHideList(memberOriginInfoRequest.userId, ArrayList())
                    MemberCardSortManager.updateSortedPosition(memberOriginInfoRequest.userId, ArrayList())
                    MemberCardSortManager.updateUploadTime(memberOriginInfoRequest.userId, System.currentTimeMillis())
                }
                val exitManagerParams = GroupExitManagerParams(
                    notification.familyId,
                    managerMessage.messageId
                )
                val managerResponse =
                    if (position == WIDGET_FLAG_POSITION_LEFT) {
                        groupManagerService.passQuit(exitManagerParams)
                    } else {
                        groupManagerService.rejectQuit(exitManagerParams)
                    }
                // Treats a missing body and any non-zero body code the same, as 599. The
                // instruction status is then left unchanged.
                if (managerResponse.body() == null
                    || managerResponse.body()?.code != 0
                ) {
                    resultMap[ERROR_OTHER] = position
                    resultMapLiveData.postValue(resultMap)
                    return@launch
                }

                val instructionStatus =
                    if (position == WIDGET_FLAG_POSITION_LEFT) NOTIFICATION_STATUS_ACCEPTED else NOTIFICATION_STATUS_IGNORED
                // Runs only after the server has accepted the approval. Rejection skips both
                // checks.
                if (position == WIDGET_FLAG_POSITION_LEFT) {
                    FollowPermissionManager.sendCheckFollowPermission(
                        BaseApplication.appContext,
                        9
                    )
                    SystemLimitManager.sendCheckSystemLimit(2)
                }
                // Reached only after passQuit or rejectQuit succeeded, so the notification is
                // never marked handled while the exit request is still pending on the server.
                val updateResponse = instructionRepository
                    .updateInstructionStatus(
                        notification.instructionId,
                        instructionStatus
                    )
                val code = updateResponse?.code ?: ERROR_OTHER

                if (code == SUCCESS_CODE) {
                    resultMap[SUCCESS] = position
                } else {
                    resultMap[code] = position
                }
                resultMapLiveData.postValue(resultMap)
            }
        }
    }

    /**
     * Accepts or ignores an app-usage request only if the member's subscribeContent still has the
     * app-usage bit set. Otherwise it reports an error without touching the instruction.
     */
    public fun clickAppUsageButton(
        position: Int,
        memberOriginInfoRequest: MemberOriginInfoRequest,
        notification: NotificationDetail
    ) {
        resultMapLiveData.postValue(mapOf(ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            val memberOriginInfoResponse =
                memberRepository
                    .fetchMemberBasicInfo(memberOriginInfoRequest)
            if (!memberOriginInfoResponse.isSuccessful) {
                resultMap[ERROR_OTHER] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            }
            // Masks subscribeContent with bit value 2. Example: 3 and 2 gives 2 (non-zero, so the
            // handler proceeds), while 5 and 2 gives 0, which reports 9999.
            val subscribeContent =
                memberOriginInfoResponse.body()?.data
                    ?.subscribeContent
                    ?.and(BASIC_SUBSCRIBE_APP_USAGE)
            // Null means the body, data or subscribeContent was missing. The response's own code
            // is then used as the key, falling back to 599 when the body is absent.
            if (subscribeContent == null) {
                resultMap[
                    memberOriginInfoResponse.body()?.code ?: ERROR_OTHER
                ] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            } else if (subscribeContent == 0) {
                resultMap[ERROR_FOLLOW_BTN_CLICKED] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            } else {
                val instructionStatus =
                    if (position == WIDGET_FLAG_POSITION_LEFT) NOTIFICATION_STATUS_ACCEPTED else NOTIFICATION_STATUS_IGNORED
                val updateResponse = instructionRepository
                    .updateInstructionStatus(notification.instructionId, instructionStatus)
                val code = updateResponse?.code ?: ERROR_OTHER
                if (code == SUCCESS_CODE) {
                    resultMap[SUCCESS] = position
                } else {
                    resultMap[code] = position
                }
                resultMapLiveData.postValue(resultMap)
            }
        }
    }

    /**
     * Only notification.instructionId is read. The flow matches clickPermissionButton, with an
     * extra debug log.
     */
    public fun clickVideoCallButton(
        position: Int,
        memberOriginInfoRequest: MemberOriginInfoRequest,
        notification: NotificationDetail
    ) {
        AppLog.d(TAG, "clickVideoCallButton position:$position")
        resultMapLiveData.postValue(mapOf(ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            val instructionStatus =
                if (position == WIDGET_FLAG_POSITION_LEFT) NOTIFICATION_STATUS_ACCEPTED else NOTIFICATION_STATUS_IGNORED
            val updateResponse = instructionRepository
                .updateInstructionStatus(notification.instructionId, instructionStatus)
            val code = updateResponse?.code ?: ERROR_OTHER
            if (code == SUCCESS_CODE) {
                resultMap[SUCCESS] = position
            } else {
                resultMap[code] = position
            }
            resultMapLiveData.postValue(resultMap)
        }
    }

    /**
     * Same flow as clickPermissionButton, with a debug log of the position.
     */
    public fun clickOpenPermissionButton(position: Int, notification: NotificationDetail) {
        AppLog.d(TAG, "clickOpenPermissionButton position:$position")
        resultMapLiveData.postValue(mapOf(ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            val instructionStatus =
                if (position == WIDGET_FLAG_POSITION_LEFT) NOTIFICATION_STATUS_ACCEPTED else NOTIFICATION_STATUS_IGNORED
            val updateResponse = instructionRepository
                .updateInstructionStatus(notification.instructionId, instructionStatus)
            val code = updateResponse?.code ?: ERROR_OTHER
            if (code == SUCCESS_CODE) {
                resultMap[SUCCESS] = position
            } else {
                resultMap[code] = position
            }
            resultMapLiveData.postValue(resultMap)
        }
    }

    /**
     * Checks the security-check bit of the member's subscription and reports the result. Unlike
     * the app-usage handler, it never updates the instruction status.
     */
    public fun clickSecurityButton(
        position: Int,
        memberOriginInfoRequest: MemberOriginInfoRequest,
        notification: NotificationDetail
    ) {
        resultMapLiveData.postValue(mapOf(ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            // The cached security value is posted before, and independently of, the network check,
            // so securityLiveData can update even when the result is an error.
            val security = SecurityManager.getSecurity()
            if (security != null) {
                securityLiveData.postValue(security)
            }
            val memberOriginInfoResponse =
                memberRepository
                    .fetchMemberBasicInfo(memberOriginInfoRequest)
            if (!memberOriginInfoResponse.isSuccessful) {
                resultMap[ERROR_OTHER] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            } else {
                // Masks with bit value 4. Example: subscribeContent 6 gives 4 (success), while 3
                // gives 0, which reports 9999.
                val secCode = memberOriginInfoResponse.body()?.data?.subscribeContent
                    ?.and(BASIC_SUBSCRIBE_APP_SECCHECK)
                if (secCode == null) {
                    resultMap[
                        memberOriginInfoResponse.body()?.code ?: ERROR_OTHER
                    ] = position
                    resultMapLiveData.postValue(resultMap)
                    return@launch
                } else if (secCode == 0) {
                    resultMap[ERROR_FOLLOW_BTN_CLICKED] = position
                    resultMapLiveData.postValue(resultMap)
                    return@launch
                } else {
                    // Reports SUCCESS with the position but leaves the instruction untouched, so
                    // the screen must act on this result itself.
                    resultMap[SUCCESS] = position
                    resultMapLiveData.postValue(resultMap)
                    return@launch
                }
            }
        }
    }

    /**
     * Same pattern as clickSecurityButton, checking bit value 1 (location). Example:
     * subscribeContent 2 and 1 gives 0, which reports 9999, while 3 and 1 gives 1, which reports
     * success. No instruction update is made.
     */
    public fun clickLocationButton(
        position: Int,
        memberOriginInfoRequest: MemberOriginInfoRequest,
        notification: NotificationDetail
    ) {
        resultMapLiveData.postValue(mapOf(ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            val memberOriginInfoResponse =
                memberRepository
                    .fetchMemberBasicInfo(memberOriginInfoRequest)
            if (!memberOriginInfoResponse.isSuccessful) {
                resultMap[ERROR_OTHER] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            }
            val subscribeContent = memberOriginInfoResponse.body()
                ?.data?.subscribeContent?.and(BASIC_SUBSCRIBE_APP_LOCATION)
            if (subscribeContent == null) {
                resultMap[memberOriginInfoResponse.body()?.code ?: ERROR_OTHER] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            } else if (subscribeContent == 0) {
                resultMap[ERROR_FOLLOW_BTN_CLICKED] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            } else {
                resultMap[SUCCESS] = position
                resultMapLiveData.postValue(resultMap)
                return@launch
            }
        }
    }

    /**
     * Deletes this one notification by id and posts the repository's return code to deleteResult
     * as is, whatever its value.
     */
    public fun deleteSelectedNotification(notification: NotificationDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            // Plain notifications (type 2) keep type 2. Every other type is mapped from its
            // instructionType through NotificationDetailFactory. uploadNotificationRead applies
            // the same rule.
            val instructionType =
                if (notification.type != TYPE_PLAIN_NOTIFICATION)
                    NotificationDetailFactory.classifyInstructionType(notification.instructionType)
                else TYPE_PLAIN_NOTIFICATION
            val code = notificationRepository.deleteNotification(
                instructionType,
                arrayListOf(notification.id)
            )
            deleteResult.postValue(code)
        }
    }

    /**
     * On any failure or null data nothing is posted, so memberInfoLiveData keeps its last value.
     */
    fun getMemberInfo(memberOriginInfoRequest: MemberOriginInfoRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            val basicInfoResponse = memberRepository.fetchMemberBasicInfo(memberOriginInfoRequest)
            if (basicInfoResponse.isSuccessful) {
                basicInfoResponse.body()?.data?.let {
                    memberInfoLiveData.postValue(it)
                }
            }
        }
    }

    /**
     * Shows the instruction converted in memory at once, then replaces it with the stored record
     * if one exists. An observer may therefore see two updates or, because of postValue, only the
     * stored one.
     */
    fun getNotificationDetailByInstruction(instruction: Instruction) {
        viewModelScope.launch(Dispatchers.IO) {
            val notificationDetail =
                notificationRepository.convertInstruction(instruction)
            notificationDetailLiveData.postValue(notificationDetail)
            val notificationDetailFromDB =
                notificationRepository.getNotificationDetailById(
                    instruction.familyId,
                    instruction.instructionId
                )
            if (notificationDetailFromDB != null) {
                notificationDetailLiveData.postValue(notificationDetailFromDB!!)
            }
        }
    }

    /**
     * Reloads the stored record by family and instruction id. If none is found, nothing is posted
     * and the current detail stays.
     */
    fun refreshNotificationDetail(notification: NotificationDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            val notificationDetail = notificationRepository.getNotificationDetailById(
                notification.familyId,
                notification.instructionId
            )
            if (notificationDetail != null) {
                notificationDetailLiveData.postValue(notificationDetail!!)
            }
        }
    }

    /**
     * Reports this notification as read. No result is posted back.
     */
    fun uploadNotificationRead(notification: NotificationDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            val instructionType =
                if (notification.type != TYPE_PLAIN_NOTIFICATION)
                    NotificationDetailFactory.classifyInstructionType(notification.instructionType)
                else TYPE_PLAIN_NOTIFICATION
            notificationRepository.uploadNotificationInfo(
                instructionType,
                arrayListOf(notification.id)
            )
        }
    }

    /**
     * Updates the instruction status and then sends the share approval with the chosen
     * subscription bits. Only the share call's code decides the posted result; the status update's
     * code is just logged.
     */
    fun guardianApprovalShare(
        position: Int,
        notification: NotificationDetail,
        subscribeContent: Int,
        fitnessSubscribe: Int
    ) {
        AppLog.d(TAG, "guardianApprovalShare position:$position")
        resultMapLiveData.postValue(mapOf(ERROR_PROCESSING to WIDGET_FLAG_POSITION_LEFT))
        viewModelScope.launch(Dispatchers.IO) {
            val resultMap = mutableMapOf<Int, Int>()
            val instructionStatus =
                if (position == WIDGET_FLAG_POSITION_LEFT) NOTIFICATION_STATUS_ACCEPTED else NOTIFICATION_STATUS_IGNORED
            val updateResponse = instructionRepository.updateInstructionStatus(
                notification.instructionId,
                instructionStatus
            )
            AppLog.d(
                TAG,
                "guardianApprovalShare updateResponse:${updateResponse?.code ?: ERROR_OTHER}"
            )

            val data = GuardianApprovalShareParams(
                notification.instructionId,
                subscribeContent,
                fitnessSubscribe
            )
            val shareInfoResponse = memberRepository.shareGuardianApproval(data)
            // The key posted below comes from this parsed share response, not from the earlier
            // status update.
            val parseResponseOrEmpty = shareInfoResponse.parseResponseOrEmpty()
            val code = parseResponseOrEmpty.code
            if (code == SUCCESS_CODE) {
                resultMap[SUCCESS] = position
            } else {
                resultMap[code] = position
            }
            resultMapLiveData.postValue(resultMap)
        }
    }

    /**
     * Maps the system limit query to accountOutLimitedLiveData. A limit flag of 1 posts 2. Any
     * other success posts 0 when triggered by a click and 1 otherwise. A failed response posts -1
     * only on a click. A null parse result posts nothing.
     */
    public fun updateAccountOutLimited(isClickButton: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            val response =
                SystemLimitManager.systemLimitRepository.getSystemLimit()
            val parseResponse = parseResponse(response)
            if (parseResponse != null) {
                if (parseResponse.isSuccess()) {
                    if (parseResponse.data?.systemAccountLimit == 1) {
                        accountOutLimitedLiveData.postValue(2)
                    } else {
                        accountOutLimitedLiveData.postValue(if (isClickButton) 0 else 1)
                    }
                } else {
                    if (isClickButton) {
                        accountOutLimitedLiveData.postValue(-1)
                    }
                }
            }
        }
    }

    /**
     * The codes here must match the values the observing screen compares against in
     * resultMapLiveData and accountOutLimitedLiveData.
     */
    companion object {
        private const val TAG: String = "NotificationDetailViewModel"
        /**
         * Only 1 counts as the left (accept) button. Every other position value is treated as
         * ignore or reject.
         */
        private const val WIDGET_FLAG_POSITION_LEFT: Int = 1
        private const val NOTIFICATION_STATUS_ACCEPTED: Int = 6
        private const val NOTIFICATION_STATUS_IGNORED: Int = 5
        private const val SUCCESS_CODE: Int = 0
        /**
         * Has the same value as ERROR_PROCESSING. The initial LiveData value uses this one, while
         * the click handlers post the other.
         */
        private const val RESULT_ERROR_PROCESSING: Int = -10000
        /**
         * 475 to 477 are single bits of the member's subscribeContent mask (1, 2 and 4), tested
         * with a bitwise and.
         */
        private const val BASIC_SUBSCRIBE_APP_USAGE: Int = 2
        private const val BASIC_SUBSCRIBE_APP_SECCHECK: Int = 4
        private const val BASIC_SUBSCRIBE_APP_LOCATION: Int = 1
        private const val TYPE_PLAIN_NOTIFICATION: Int = 2

        /**
         * 480 to 485 are local keys for resultMapLiveData. They sit outside the range of the
         * server codes that can also appear as keys, apart from 599, which stands for any
         * unclassified failure.
         */
        private const val ERROR_FOLLOW_BTN_CLICKED = 9999
        private const val ERROR_OTHER = 599
        private const val ERROR_MANAGER_MESSAGE = 9998
        private const val ERROR_EMPTY_MANAGER_MESSAGE = 9997
        private const val ERROR_PROCESSING = -10000
        private const val SUCCESS = 10000
    }
}
