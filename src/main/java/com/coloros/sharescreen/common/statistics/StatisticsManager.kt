/*
 * Reports usage events to the NearMe statistics library. Every public track method funnels into
 * trackEvent, which lets a lambda fill an ordered map, turns each value into a string and hands
 * the result to report. The category helpers wrap that lambda so a category key goes in before any
 * event-specific keys. Nothing is sent until init has run, because report checks the enabled flag
 * that init sets after initializing the library.
 */
package com.coloros.sharescreen.common.statistics

import android.content.Context
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.statistics.dcs.NearMeStatistics

object StatisticsManager {

    /**
     * Set by init and read only inside report after the enabled check, so it is never touched
     * before init.
     */
    private lateinit var appContext: Context

    /**
     * Turns true only in init, after the library is initialized; events tracked before that are
     * dropped, not queued.
     */
    private var enabled: Boolean = false

    /**
     * 跟踪 Event事件的 统一接口
     *
     * @param event 事件的Name
     * @param infoDataAction 数据提供者
     */
    private fun trackEvent(
        event: String,
        infoDataAction: ((MutableMap<String, Any>) -> Unit)? = null
    ) {
        // LinkedHashMap keeps insertion order, so the reported map lists keys in the order the
        // lambdas added them; with no lambda the event goes out with an empty map.
        val infoDataMap: MutableMap<String, Any> = LinkedHashMap()
        infoDataAction?.invoke(infoDataMap)
        val logMap: MutableMap<String, String> = LinkedHashMap(infoDataMap.size)
        for ((key, value) in infoDataMap) {
            // Every value becomes a string; for example, Int 1 becomes "1" and Long 120 becomes
            // "120".
            logMap[key] = value.toString()
        }
        report(event, logMap)
    }

    /**
     * 跟踪 连接成功的事件
     *
     * @param cst 连接成功的类型
     */
    fun trackSendConnectSuccess(cst: ConnectSuccessType) {
        // TYPE_NONE is not reported at all.
        if (cst == ConnectSuccessType.TYPE_NONE) {
            return
        }
        // The value sent is the ordinal, so TYPE_TO_BE_WATCHED goes out as 1 and TYPE_WATCH_OTHER
        // as 2.
        trackEvent(EVENT_SEND_CONNECT_SUCCESS) { map: MutableMap<String, Any> ->
            map[KEY_SEND_TYPE] =
                cst.ordinal
        }
    }

    fun init(ctx: Context) {
        // Keeps the application context instead of the caller's, so a passed activity is not held
        // by this object.
        appContext = ctx.applicationContext
        NearMeStatistics.init(appContext)
        enabled = true
    }

    private fun report(event: String, map: MutableMap<String, String>) {
        if (enabled) {
            // Each reported event is also logged with its full string map.
            LogUtils.logEvent(TAG, "onEvent: event=$event, logMap=$map")
            // MODULE_NOTIFICATION_ENGINE is passed as the module id for every event this object
            // sends.
            NearMeStatistics.onCommon(
                appContext,
                MODULE_NOTIFICATION_ENGINE,
                event,
                map
            )
        }
    }

    private fun recordShareTotalTime(
        type: Int,
        hangupReason: Int,
        timeSeconds: Long
    ) {
        /**
         * 创建信息数据提供者lambda
         */
        val infoDataCreator: (MutableMap<String, Any>) -> Unit = { map ->
            map[KEY_SHARE_TOTAL_TIME] = timeSeconds
            map[KEY_SHUTDOWN_REASON] = hangupReason
        }
        // Worked example: trackShareTotalTime(3, 120) reports event_record_share_total_time with
        // key_application_category=1, key_share_total_time=120 and key_shutdown_reason=3, in that
        // order, because the category is put before this lambda runs.
        trackApplicationCategory(EVENT_RECORD_SHARE_TOTAL_TIME, type, infoDataCreator)
    }

    fun trackShareTotalTime(hangupReason: Int, timeSeconds: Long) {
        // Always uses the share-screen category value 1.
        recordShareTotalTime(FUNCTION_SHARE_SCREEN, hangupReason, timeSeconds)
    }

    fun trackInviteFailedPush() {
        trackFunctionCategory(EVENT_INVITE_FAILED_PUSH, FUNCTION_SHARE_SCREEN)
    }

    /**
     * 跟踪 启动应用的事件
     *
     */
    fun trackLaunchApplication() {
        trackEvent(EVENT_LAUNCH_APPLICATION)
    }

    /**
     * 点击通讯录事件
     */
    fun trackClickContacts() {
        trackFunctionCategory(EVENT_CLICK_CONTACTS, FUNCTION_SHARE_SCREEN)
    }

    /**
     * Puts the function category key first, then runs the optional lambda, so an event-specific
     * key with the same name would overwrite the category.
     */
    private fun trackFunctionCategory(
        event: String,
        type: Int,
        infoDataAction: ((MutableMap<String, Any>) -> Unit)? = null
    ) {
        trackEvent(event) { map: MutableMap<String, Any> ->
            map[KEY_FUNCTION_CATEGORY] = type
            infoDataAction?.invoke(map)
        }
    }

    /**
     * Same as trackFunctionCategory but under the application category key; here the lambda
     * parameter has no default.
     */
    private fun trackApplicationCategory(
        event: String,
        type: Int,
        infoDataAction: ((MutableMap<String, Any>) -> Unit)?
    ) {
        trackEvent(event) { map: MutableMap<String, Any> ->
            map[KEY_APPLICATION_CATEGORY] = type
            infoDataAction?.invoke(map)
        }
    }

    /**
     * 点击邀请好友事件
     */
    fun trackClickSendInvitation() {
        trackFunctionCategory(EVENT_CLICK_SEND_INVITATION, FUNCTION_SHARE_SCREEN)
    }

    /**
     * 进入等待页面事件
     */
    fun trackEnterWaitingPage() {
        trackFunctionCategory(EVENT_ENTER_WAITING_PAGE, FUNCTION_SHARE_SCREEN)
    }

    /**
     * 连接成功的类型
     *
     */
    enum class ConnectSuccessType(type: Int) {

        // 无
        TYPE_NONE(0),

        // 被看端
        TYPE_TO_BE_WATCHED(1),

        // 看对方端
        TYPE_WATCH_OTHER(2)
    }

    /**
     * Event 事件的定义
     */
    private const val EVENT_SEND_CONNECT_SUCCESS: String = "event_send_connect_success"
    private const val EVENT_RECORD_SHARE_TOTAL_TIME: String = "event_record_share_total_time"
    private const val EVENT_INVITE_FAILED_PUSH: String = "event_invite_failed_push"
    private const val EVENT_LAUNCH_APPLICATION: String = "event_launch_application"
    private const val EVENT_CLICK_CONTACTS: String = "event_click_contacts"
    private const val EVENT_CLICK_SEND_INVITATION: String = "event_click_send_invitation"
    private const val EVENT_ENTER_WAITING_PAGE: String = "event_enter_waiting_page"
    private const val EVENT_PUSH_APPLY_SUCCESS: String = "event_push_apply_success"
    private const val EVENT_VIEWER_REQUEST_CONTROL_SUCCESS: String =
        "event_viewer_request_control_success"
    private const val EVENT_ASSIST_CLOSE_OPERATION_TRACK: String =
        "event_assist_close_operation_track"
    private const val EVENT_ASSIST_OPEN_OPERATION_TRACK: String = "event_assist_open_operation_track"
    private const val EVENT_CLICK_FULL_SCREEN_PREVIEW: String = "event_click_fullscreen_preview"
    private const val EVENT_SUBJECTOR_OPEN_OPERATION_TRACK: String =
        "event_subjector_open_operation_track"
    private const val EVENT_SUBJECTOR_CLOSE_OPERATION_TRACK: String =
        "event_subjector_close_operation_track"
    private const val EVENT_SHOW_OTHERSIDE_NOT_GRANT_LOGIN: String =
        "event_show_otherside_not_grant_login"
    private const val EVENT_SUBJECTOR_CONFIRM_GRANT_OPERATION: String =
        "event_subjector_confirm_grant_operation"
    private const val EVENT_SUBJECTOR_GRANT_OPERATION: String = "event_subjector_grant_operation"
    private const val EVENT_EXIT_FULL_SCREEN_PREVIEW: String = "event_exit_fullscreen_preview"
    private const val EVENT_SWITCH_ROLE_VIEWER_REQUEST: String = "event_switch_role_viewer_request"
    private const val EVENT_SWITCH_ROLE_VIEWER_ACCEPT: String = "event_switch_role_viewer_accept"
    private const val EVENT_SWITCH_ROLE_VIEWER_REJECT: String = "event_switch_role_viewer_reject"

    /**
     * Category 的定义
     */
    private const val KEY_APPLICATION_CATEGORY: String = "key_application_category"
    private const val KEY_FUNCTION_CATEGORY: String = "key_function_category"

    /**
     * Category事件的对象定义
     */
    private const val FUNCTION_SHARE_SCREEN: Int = 1

    private const val MODULE_NOTIFICATION_ENGINE: String = "2009701"

    private const val KEY_SHARE_TOTAL_TIME: String = "key_share_total_time"
    private const val KEY_SHUTDOWN_REASON: String = "key_shutdown_reason"
    private const val KEY_SEND_TYPE: String = "key_send_type"
    private const val TAG: String = "StatisticsManager"

    /**
     * push申请成功
     */
    fun trackPushApplySuccess() {
        // Sends the event with an empty map, as do the other no-argument track methods below.
        trackEvent(EVENT_PUSH_APPLY_SUCCESS)
    }

    /**
     * 观看端发起控制请求成功
     */
    fun trackViewerRequestControlSuccess() {
        trackEvent(EVENT_VIEWER_REQUEST_CONTROL_SUCCESS)
    }

    /**
     * 协助端关闭操作
     */
    fun trackAssistCloseOperation() {
        trackEvent(EVENT_ASSIST_CLOSE_OPERATION_TRACK)
    }

    /**
     * 协助端打开操作
     */
    fun trackAssistOpenOperation() {
        trackEvent(EVENT_ASSIST_OPEN_OPERATION_TRACK)
    }

    /**
     * 点击全屏预览
     */
    fun trackClickFullscreenPreview() {
        trackEvent(EVENT_CLICK_FULL_SCREEN_PREVIEW)
    }

    /**
     * 被看端打开操作
     */
    fun trackSubjectorOpenOperation() {
        trackEvent(EVENT_SUBJECTOR_OPEN_OPERATION_TRACK)
    }

    /**
     * 被看端关闭操作
     */
    fun trackSubjectorCloseOperation() {
        trackEvent(EVENT_SUBJECTOR_CLOSE_OPERATION_TRACK)
    }

    /**
     * 显示对方未授权登录
     */
    fun trackShowOthersideNotGrantLogin() {
        trackEvent(EVENT_SHOW_OTHERSIDE_NOT_GRANT_LOGIN)
    }

    /**
     * 被看端确认授权操作
     */
    fun trackSubjectorConfirmGrant() {
        trackEvent(EVENT_SUBJECTOR_CONFIRM_GRANT_OPERATION)
    }

    /**
     * 被看端授权操作
     */
    fun trackSubjectorGrantOperation() {
        trackEvent(EVENT_SUBJECTOR_GRANT_OPERATION)
    }

    /**
     * 退出全屏预览
     */
    fun trackExitFullscreenPreview() {
        trackEvent(EVENT_EXIT_FULL_SCREEN_PREVIEW)
    }

    /**
     * 请求控制
     */
    fun trackSwitchRoleViewerRequest() {
        // The three switch-role methods send separate events rather than one event with an outcome
        // key.
        trackEvent(EVENT_SWITCH_ROLE_VIEWER_REQUEST)
    }

    /**
     * 接受交出控制
     */
    fun trackSwitchRoleViewerAccept() {
        trackEvent(EVENT_SWITCH_ROLE_VIEWER_ACCEPT)
    }

    /**
     * 拒绝交出控制
     */
    fun trackSwitchRoleViewerReject() {
        trackEvent(EVENT_SWITCH_ROLE_VIEWER_REJECT)
    }
}
