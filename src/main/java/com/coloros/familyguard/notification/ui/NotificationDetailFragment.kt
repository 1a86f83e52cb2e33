/*
 * Shows one notification's details as a card inside a fragment hosted by
 * NotificationDetailActivity, and turns the card's button presses into view-model requests.
 * onActivityCreated runs initView, initViewModel and initData, then registers a global instruction
 * listener, so the LiveData observers are in place before initData posts or fetches the detail.
 * initData takes the detail either from a parcelable in the intent or from a pushed Instruction.
 * The observers then build or rebind the card, set the title and react to delete, remove-limit and
 * button results. Button presses arrive through accepts, which dispatches on instructionType;
 * replies come back through onButtonClick into handleInstruction, which updates the card or opens
 * another screen. The detail, familyId and userId set in initData are read by all these paths.
 */
package com.coloros.familyguard.notification.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import appres.AppStrings
import com.coloros.melrelio.account.auth.MemberAuthViewModel
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.familyguard.common.utils.VerifiedHelp
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.map.FenceActivity
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.FragmentNotificationDetailBinding
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.ui.NotificationCardFactory
import com.coloros.melrelio.notification.ui.NotificationDetailActivity
import com.coloros.melrelio.notification.ui.card.NotificationChildShareDataRequestCardView
import com.coloros.melrelio.notification.ui.card.NotificationCommonCardView
import com.coloros.melrelio.notification.ui.card.NotificationPermissionCardView
import com.coloros.melrelio.notification.ui.card.NotificationRemoveLimitResponseCarView
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.familyguard.notification.viewmodel.NotificationDetailViewModel
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.heytap.msp.sdk.AccountSdk
import dagger.hilt.android.AndroidEntryPoint
import app.util.RsaEncryptor
import app.notification.ChannelFilter
import notificationres.Dimens
import notificationres.Ids
import notificationres.Layouts
import notificationres.Menus
import notificationres.Strings
import stat.StatUtil
import app.notify.NotificationStatistics

/**
 * notification detail fragment.
 *
 */
@AndroidEntryPoint
class NotificationDetailFragment : Hilt_NotificationDetailFragment(), ChannelFilter {

    /**
     * Scoped to this fragment. Its LiveData fields drive every observer attached in initViewModel
     * and observeViewModel.
     */
    private val viewModel: NotificationDetailViewModel by viewModels()
    private val memberAuthViewModel: MemberAuthViewModel by activityViewModels()

    /**
     * The three launchers are registered in onCreate and forward each result to the matching
     * public callback field, which is read when the result arrives. Code that sets the callback
     * before launching gets the result; if the field is still null, the result is dropped.
     */
    lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Kept so onDestroy can dismiss the delete confirmation if it is still showing.
     */
    private var dialog: AlertDialog? = null

    lateinit var viewBinding: FragmentNotificationDetailBinding
    /**
     * The detail currently shown. It is set by initData on the list path and by onDetailChanged on
     * every delivery, and stays null until then; handlers that need it return early while it is
     * null.
     */
    var detail: NotificationDetail? = null
        private set
    /**
     * Created once, from the first detail that reaches showCommonCard. Later details rebind this
     * same view, so the card class is fixed by that first detail.
     */
    private var commonCardView: NotificationCommonCardView? = null
    var permissionsCallback: ActivityResultCallback<Map<String, Boolean>>? = null
    var permissionCallback: ActivityResultCallback<Boolean>? = null
    var activityResultCallback: ActivityResultCallback<ActivityResult>? = null
    /**
     * Taken from the pushed Instruction, or from SingletonRepository.lastLoginTime on the list
     * path; 0 when neither has a value.
     */
    private var familyId = 0L
    /**
     * Only written, from each member info response.
     */
    private var subscribeContent = 0
    /**
     * Time of the last accepted delete-menu tap, used for the 500 ms debounce in
     * onOptionsItemSelected.
     */
    private var lastClickTime = 0L
    /**
     * lateinit, so it must be assigned before the 174209 branch of handleAction runs, or reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var verifiedHelp: VerifiedHelp
    /**
     * The Bundle given to onCreate, exposed read-only; it is null on a fresh start.
     */
    var savedState: Bundle? = null
        private set

    /**
     * Sender or member id used in MemberOriginInfoRequest and in launch extras; an empty string
     * when unknown.
     */
    private var userId = ""
    /**
     * Kept so onDestroy can unregister the listener added in registerInstructionListener.
     */
    private var instructionListener: InstructionHandler? = null

    /**
     * set title by detail type
     */
    private fun updateActionBarTitle(detail: NotificationDetail) {
        // The unchecked cast throws if the fragment is detached or hosted by another activity.
        val activity = activity as NotificationDetailActivity
        val context = context ?: return

        // Only four instructionType values set a title, and 1 and 163211 share the location
        // string. Any other type leaves the current title unchanged.
        when (detail.instructionType) {
            0 -> {
                val title = context.resources.getString(Strings.app_fence)
                activity.supportActionBar?.title = title
            }

            1 -> {
                val title = context.resources.getString(Strings.app_location)
                activity.supportActionBar?.title = title
            }

            2 -> {
                val title = context.resources.getString(Strings.app_screen_time)
                activity.supportActionBar?.title = title
            }

            163211 -> {
                val title = context.resources.getString(Strings.app_location)
                activity.supportActionBar?.title = title
            }

            else -> {
            }
        }
    }

    /**
     * Starts the system uninstall prompt for this app's own package, using ACTION_DELETE with a
     * "package:" URI. Does nothing while detached.
     */
    private fun openUninstallPage() {
        val context = context
        if (context != null) {
            val packageURI = Uri.parse("package:" + context.packageName)
            context.startActivity(Intent(Intent.ACTION_DELETE, packageURI))
        }
    }

    /**
     * instruction action
     */
    private fun handleInstruction(code: Int, key: Int) {
        // code and key come either from onButtonClick (key 10000 or 9997) or from handleAction
        // (button position as code, key -1). Most types pass both to the card through
        // onContentUpdated, a few open another screen, and unlisted types do nothing.
        val notificationDetail = detail ?: return
        when (notificationDetail.instructionType) {
            122236,
            122237,
            122238,
            122239,
            123213,
            123214,
            123215,
            123224,
            123227,
            132233,
            133225,
            133226,
            292210,
            292211,
            293203,
            293205,
            293207,
            303205,
            -> {
                // The card itself decides how to show the outcome for these types.
                handleCardAction(code, key)
            }

            143119,
            143120,
            -> {
                // Opens the fence screen whatever code and key are.
                openLocationActivity()
            }

            153120 -> {
                openSecurityEvent()
            }

            161204,
            162201,
            163212,
            -> {
                handleCardAction(code, key)
            }

            161210 -> {
                handleCardAction(code, key)
            }

            171205 -> {
                handleCardAction(code, key)
            }

            174209 -> {
                handleCardAction(code, key)
            }

            231201 -> {
                handleCardAction(code, key)
            }

            242201 -> {
                handleCardAction(code, key)
            }

            242202 -> {
                handleCardAction(code, key)
            }

            302206 -> {
                // Ignores code and key and acts on the parsed remove-limit payload instead.
                handleRemoveLimit(notificationDetail)
            }

            303207 -> {
                handleCardAction(code, key)
            }

            else -> {

            }
        }
    }

    private fun showCommonCard(detail: NotificationDetail) {
        // Returns without rendering while detached. The factory runs only when no card exists yet;
        // every later detail just calls bind on the existing card.
        val activity = activity ?: return
        if (commonCardView != null) {
            commonCardView?.bind(detail)
        } else {
            commonCardView = NotificationCardFactory
                .createCardView(activity, detail, this, requireActivity())
            commonCardView?.notificationDetailListener = this@NotificationDetailFragment
            commonCardView?.bind(detail)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Start and end margins of 24 dp each, converted to pixels for this activity.
            params.marginStart = ScreenUtils.dpToPx(activity, 24f)
            params.marginEnd = ScreenUtils.dpToPx(activity, 24f)
            // Clears any earlier child so the content layout holds only this card.
            viewBinding.contentLayout.removeAllViews()
            viewBinding.contentLayout.addView(commonCardView, params)
        }
        // After binding, a 302206 detail whose payload reports SYSTEM_ACCOUNT_LOGOUT with status 1
        // calls updateAccountOutLimited with no argument. handleRemoveLimit passes true for the
        // same payload.
        if (detail.type == 302206) {
            val response = NotificationGsonUtils.parseRemoveLimitResponse(detail.senderData)
            if (response != null && response.unfreezeType == "SYSTEM_ACCOUNT_LOGOUT" &&
                response.status == 1
            ) {
                viewModel.updateAccountOutLimited()
            }
        }
    }

    private fun openLocationActivity() {
        // The photo, phone and name extras come from memberInfoLiveData, so they are null if
        // member info has not arrived yet. Any exception while building or starting the intent is
        // logged and dropped.
        try {
            val intent = Intent(activity, FenceActivity::class.java)
            intent.putExtra("clientUserID", userId)
            intent.putExtra("familyId", familyId)
            val value = viewModel.memberInfoLiveData.value
            intent.putExtra("intent_photo_url", value?.userPhoto)
            intent.putExtra("intent_phone_number", value?.phone)
            intent.putExtra("intent_name", value?.userName)
            startActivity(intent)
        } catch (e: Exception) {
            AppLog.e(TAG, "openLocationActivity failed ${e.message}")
        }
    }

    /**
     * Setting the package keeps the implicit home action inside this app. The host activity is
     * finished right after the launch.
     */
    private fun openHome() {
        val activity = activity ?: return
        val intent = Intent("com.oplus.melrelio.ACTION_HOME")
        intent.setPackage(activity.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        activity.finish()
    }

    /**
     * Same pattern as openHome, using the login action constant; the host activity is finished
     * after the launch.
     */
    private fun openLoginActivity() {
        val activity = activity ?: return
        val intent = Intent(ACTION_NEW_LOGIN)
        intent.setPackage(activity.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        activity.finish()
    }

    private fun openSecurityEvent() {
        // Needs securityLiveData to be loaded already; otherwise it only logs. The statistics key
        // is reported before startActivity.
        val value = viewModel.securityLiveData.value
        AppLog.d(TAG, "openSecurityEventActivity : $value")
        if (value != null) {
            val intent = Intent("com.oplus.melrelio.action.security_web")
            intent.putExtra("extra_secure_event_userid", userId)
            intent.putExtra("extra_secure_event_url", value.securityAllUrl)
            // SINGLE_TOP together with CLEAR_TOP reuses an existing instance of the target that is
            // already in the task instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.setPackage(PACKAGE_FG)
            StatUtil.reportSingleKey(
                BaseApplication.appContext,
                "event_enter_security"
            )
            startActivity(intent)
        } else {
            AppLog.e(TAG, "openSecurityEventActivity security info is null")
        }
    }

    private fun handleRemoveLimit(detail: NotificationDetail) {
        // Parses senderData again on each call. An unparseable payload, an unfreezeType other than
        // the two below, or a status other than 1 does nothing.
        val response = NotificationGsonUtils.parseRemoveLimitResponse(detail.senderData)
        if (response != null) {
            when (response.unfreezeType) {
                "UNINSTALL" -> {
                    if (response.status == 1) {
                        val context = context
                        if (context != null) {
                            // If the system uninstall limit is still on, the confirm button is
                            // disabled instead of opening the uninstall prompt. The safe cast
                            // skips this when the card is another class.
                            val isLimit = SystemLimitSettingUtils.isAppUninstallLimit(context)
                            if (isLimit) {
                                (commonCardView as? NotificationRemoveLimitResponseCarView)?.disableConfirmButton()
                            } else {
                                openUninstallPage()
                            }
                        }
                    }
                }

                "SYSTEM_ACCOUNT_LOGOUT" -> {
                    if (response.status == 1) {
                        viewModel.updateAccountOutLimited(true)
                    }
                }
            }
        }
    }

    private fun openVerifiedActivity() {
        // Launches the verification screen in the package named by PACKAGE_FG; a failed launch is
        // only logged.
        try {
            val intent = Intent(VERIFIED_ACTION)
            intent.setPackage(PACKAGE_FG)
            startActivity(intent)
        } catch (e: Exception) {
            AppLog.e(TAG, "openVerifiedActivity failed ${e.message}")
        }

    }

    private fun handleAction(position: Int): Boolean {
        // Reached through accepts with the index of the pressed card button. Checked branch by
        // branch, it returns true only for 143119, 143120 and 231201. Every other path, including
        // a null detail and unlisted types, returns false.
        val notificationDetail = detail ?: return false
        when (notificationDetail.instructionType) {
            122236,
            122237,
            122238,
            122239,
            -> {
                // The underage user id is read from the payload parsed as an app time limit. If
                // senderData is null, no request is sent. If parsing fails, the request is still
                // sent with an empty id.
                val data = notificationDetail.senderData
                var underageUserId = ""
                if (data != null) {
                    val timeLimit = NotificationGsonUtils.parseAppLimitTime(data)
                    if (timeLimit != null) {
                        underageUserId = timeLimit.underageUserId ?: ""
                    }
                    viewModel.clickAppUsageButton(
                        position,
                        MemberOriginInfoRequest(familyId, underageUserId),
                        notificationDetail
                    )
                }
            }

            123213,
            123214,
            123215,
            123224,
            123227,
            133225,
            133226,
            293203,
            293205,
            293207,
            -> {
                // These types use the sender userId directly instead of an id from the payload.
                viewModel.clickAppUsageButton(
                    position,
                    MemberOriginInfoRequest(familyId, userId),
                    notificationDetail
                )
                return false
            }

            132233 -> {
                var underageUserId = ""
                val data = notificationDetail.senderData
                if (data != null) {
                    // Same flow as the first group, but the payload is parsed as a
                    // restriction-period setting.
                    val timeLimit = NotificationGsonUtils.parseRestrictionPeriodSetting(data)
                    if (timeLimit != null) {
                        underageUserId = timeLimit.underageUserId ?: ""
                    }
                    viewModel.clickAppUsageButton(
                        position,
                        MemberOriginInfoRequest(familyId, underageUserId),
                        notificationDetail
                    )
                }
            }

            143119,
            143120,
            -> {
                viewModel.clickLocationButton(
                    position,
                    MemberOriginInfoRequest(familyId, userId),
                    notificationDetail
                )
                return true
            }

            153120 -> {
                viewModel.clickSecurityButton(
                    position,
                    MemberOriginInfoRequest(familyId, userId),
                    notificationDetail
                )
                return false
            }

            161204 -> {
                (commonCardView as? NotificationChildShareDataRequestCardView)?.let {
                    // Position 1 sends the card's current selections; any other position sends the
                    // values the card held before editing. If the card is not a share-request
                    // card, the elvis branch falls back to clickPermissionButton.
                    val (subscribe, fitness) = if (position == 1) {
                        it.getSubscribeContent() to it.getFitnessSubscribe()
                    } else {
                        it.oldSubscribeContent to it.oldFitnessSubscribe
                    }
                    viewModel.guardianApprovalShare(position, notificationDetail, subscribe, fitness)
                    return false
                } ?: viewModel.clickPermissionButton(position, notificationDetail)
            }

            161210 -> {
                // Goes straight to handleInstruction, which hands the position as code with key -1
                // to the card.
                handleInstruction(position, -1)
            }

            162201,
            303205,
            -> {
                viewModel.clickPermissionButton(position, notificationDetail)
                return false
            }

            163212 -> {
                viewModel.clickPermissionButton(position, notificationDetail)
                return false
            }

            171205 -> {
                viewModel.clickExitGroupButton(
                    position,
                    MemberOriginInfoRequest(familyId, userId),
                    notificationDetail
                )
                return false
            }

            174209 -> {
                // A new observer is added on each tap, and onUserAgeResult removes the age
                // observers when a value arrives. If ageLiveData is null, nothing observes, but
                // the request is still made.
                verifiedHelp.ageLiveData?.observe(viewLifecycleOwner) { status ->
                    onUserAgeResult(status)
                }
                verifiedHelp.requestRealNameInfo()
                return false
            }

            231201 -> {
                // Only button 0 starts a video call. Any other button shows an unsupported toast,
                // and both cases return true.
                if (position == 0) {
                    viewModel.clickVideoCallButton(
                        position,
                        MemberOriginInfoRequest(familyId, userId),
                        notificationDetail
                    )
                    return true
                } else {
                    val context = context ?: return true
                    CancelPrevToast.showToastRes(context, AppStrings.app_md_cloud_unsupport_tab)
                    return true
                }
            }

            242201 -> {
                // Only button 1 acts; other positions are just logged.
                if (position == 1) {
                    handleInstruction(position, -1)
                } else {
                    AppLog.d(TAG, "position = $position")
                }
            }

            242202 -> {
                // Same rule as 242201: only button 1 sends the open-permission request.
                if (position == 1) {
                    viewModel.clickOpenPermissionButton(position, notificationDetail)
                } else {
                    AppLog.d(TAG, "position = $position")
                }
            }

            292210,
            292211,
            -> {
                var underageUserId = ""
                val data = notificationDetail.senderData
                if (data != null) {
                    // The payload is parsed with parseUpdateDorreTra to get the underage user id.
                    // A null senderData again skips the request.
                    val dorreTra = NotificationGsonUtils.parseUpdateDorreTra(data)
                    if (dorreTra != null) {
                        underageUserId = dorreTra.underageUserId ?: ""
                    }
                    viewModel.clickAppUsageButton(
                        position,
                        MemberOriginInfoRequest(familyId, underageUserId),
                        notificationDetail
                    )
                }
            }

            302206 -> {
                handleInstruction(position, -1)
            }

            303207 -> {
                // Every position is sent for 303207.
                viewModel.clickOpenPermissionButton(position, notificationDetail)
            }
        }
        return false
    }

    /**
     * Shows the shared no-network string. This and the two helpers below return silently while
     * detached.
     */
    private fun showNetworkInvalidToast() {
        val context = context ?: return
        Toast.makeText(context, context.resources.getString(AppStrings.network_not_available), Toast.LENGTH_SHORT)
            .show()
    }

    private fun showNoPermissionToast() {
        val context = context ?: return
        Toast.makeText(
            context,
            context.resources.getString(Strings.notification_no_permission),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showOperationFailToast() {
        val context = context ?: return
        Toast.makeText(context, context.resources.getString(AppStrings.operation_failed), Toast.LENGTH_SHORT)
            .show()
    }

    private fun handleCardAction(code: Int, key: Int) {
        // Does nothing until showCommonCard has created the card.
        commonCardView?.onContentUpdated(code, key)
    }

    private fun initViewModel() {
        // Observers are bound to viewLifecycleOwner, so this must run after onCreateView. It runs
        // before initData so the detail posted there, and later fetches, are observed.
        viewModel.accountOutLimitedLiveData.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer {
                onRemoveLimitResult(it)
            })
        viewModel.notificationDetailLiveData.observe(viewLifecycleOwner) { detail ->
            onDetailChanged(detail)
        }
        viewModel.deleteResult.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onDeleteResult(it)
        })
        viewModel.memberInfoLiveData.observe(viewLifecycleOwner) { response ->
            onSubscribeContentChanged(response)
        }
        viewModel.resultMapLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            onButtonClick(it)
        })
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.fitnessSubscribeLiveData.observe(viewLifecycleOwner) { status ->
            onNotificationStateChanged(status)
        }
    }

    private fun onNotificationStateChanged(status: Int?) {
        commonCardView?.onPayloadChanged(status)
    }

    /**
     * Result code of a card button; the first key of the map is the result code.
     */
    private fun onButtonClick(map: Map<Int, Int>) {
        // Only the first key of the map is read: it is the result code, and its value is the
        // button code passed on. Example: {10000: 1} calls handleInstruction(1, 10000). An empty
        // map makes first() throw NoSuchElementException.
        AppLog.d(TAG, "buttonClickCode $map")
        val key = map.keys.first()
        val code = map[key]
        // -10000 is ignored entirely. The network-error check comes before the 9997 test, and any
        // unmatched key falls through to the operation-failed toast.
        if (key != -10000) {
            if (key == 10000) {
                handleInstruction(code!!, key)
            } else if (key == 9999) {
                showNoPermissionToast()
            } else if (NetworkUtils.isNetworkErrorCode(key)) {
                showNetworkInvalidToast()
            } else if (key == 9997) {
                handleInstruction(code!!, key)
                context?.let {
                    CancelPrevToast.showToastRes(it, Strings.request_handled_tip)
                }
            } else {
                showOperationFailToast()
            }
        }
    }

    private fun onRemoveLimitResult(status: Int?) {
        // 2 disables the confirm button on a remove-limit card, 0 opens account settings and -1
        // shows the no-network toast. null and other values do nothing.
        when (status) {
            2 -> {
                (commonCardView as? NotificationRemoveLimitResponseCarView)?.disableConfirmButton()
            }

            0 -> {
                openAccountSettings()
            }

            -1 -> {
                showNetworkInvalidToast()
            }
        }
    }

    private fun onDetailChanged(detail: NotificationDetail) {
        // Runs on every delivery, whether the copy came from the intent or from a refresh. Each
        // one is stored, reported as read, rendered and titled.
        this.detail = detail
        viewModel.uploadNotificationRead(detail)
        showCommonCard(detail)
        updateActionBarTitle(detail)
    }

    private fun onDeleteResult(deleteCode: Int?) {
        // A network error code shows a toast and keeps the screen open. Any other code returns
        // RESULT_OK with the current detail to the caller and finishes the activity.
        AppLog.d(TAG, "deleteCode : $deleteCode")
        val activity = activity ?: return
        if (deleteCode != 0 && NetworkUtils.isNetworkErrorCode(deleteCode!!)) {
            Toast.makeText(
                activity,
                activity.resources.getString(AppStrings.network_not_available),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val intent = Intent()
        intent.putExtra("notification_detail", detail)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    private fun onSubscribeContentChanged(response: MemberBasicInfoResponse) {
        subscribeContent = response.subscribeContent
    }

    private fun openAccountSettings() {
        AccountSdk.startAccountSettingsActivity()
    }

    /**
     * toolBar init
     */
    fun initToolBar() {
        // The toolbar's navigation click finishes the activity directly, so the android.R.id.home
        // menu branch only logs.
        val activity = activity as NotificationDetailActivity
        activity.setSupportActionBar(viewBinding.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setDisplayShowTitleEnabled(true)
        viewBinding.toolbar.setNavigationOnClickListener {
            AppLog.d(TAG, "initToolBar navigator click")
            activity.finish()
        }
    }

    fun initView() {
        initToolBar()
        // An optional top view from the host activity is inserted first in the app bar with its
        // own layout params.
        val topView = (activity as? NotificationDetailActivity)?.createTopView()
        if (topView != null) {
            viewBinding.appBar.addView(topView, 0, topView.layoutParams)
        }
        // Posting defers the margin change until after layout, so appBar.measuredHeight holds a
        // real value.
        viewBinding.appBar.post {
            adjustCardMargin()
        }
    }

    private fun adjustCardMargin() {
        val context = context ?: return
        val layoutParams = viewBinding.contentLayout.layoutParams

        // The top margin is the dimension plus the app bar height; for example, 48 px plus a 200
        // px bar gives 248 px. The horizontal margins are -26 px on both sides.
        val frameLayoutParams = layoutParams as? FrameLayout.LayoutParams
        frameLayoutParams?.setMargins(
            -26,
            context.resources.getDimension(Dimens.app_margin_24_base_16_dp).toInt() +
                    viewBinding.appBar.measuredHeight,
            -26,
            0
        )
        viewBinding.contentLayout.layoutParams = frameLayoutParams
    }

    fun initData() {
        // The extra defaults to 0, which equals LIST_NOTIFICATION, so an intent without it takes
        // the list path. A detached fragment yields null and goes to the else branch.
        val source = activity?.intent?.getIntExtra("notification_detail_source", 0)
        when (source) {
            LIST_NOTIFICATION -> {
                // List path: the detail is a parcelable in the intent. If it is missing, the
                // method returns before member info is fetched.
                detail = activity?.intent?.getParcelableExtra("notification_detail")
                familyId =
                    SingletonRepository.getInstance().lastLoginTime.value ?: 0L
                userId = detail?.userId ?: ""
                if (detail == null) {
                    return
                }
                AppLog.d(TAG, "showNotificationDetail list $detail")
                // Cancels the posted system notification with the same instructionId.
                detail?.let { NotificationManager.cancelNotification2(it.instructionId) }
                detail!!.familyId = familyId
                // Posting shows the intent's copy at once through onDetailChanged.
                // refreshNotificationDetail then asks the view model for a current copy.
                viewModel.notificationDetailLiveData.postValue(detail)
                viewModel.refreshNotificationDetail(detail!!)
            }

            PUSH_NOTIFICATION -> {
                // Push path: family and user ids come from the Instruction, not from the stored
                // login state.
                val instruction =
                    activity?.intent?.getParcelableExtra<Instruction>("extra_instruction")
                familyId = instruction?.familyId ?: 0L
                userId = instruction?.senderUserId ?: ""
                val familyIdData = SingletonRepository.getInstance().lastLoginTime
                // The ids are logged only in encrypted form.
                AppLog.d(
                    TAG,
                    "showNotificationDetail notify ${instruction?.instructionId} ${instruction?.type} ${
                        RsaEncryptor.encryptData("$familyId $userId")
                    }"
                )
                instruction?.let { NotificationManager.cancelNotification2(it.instructionId) }

                // A null or 0 local value sends the user to login.
                if (familyIdData.value == null || familyIdData.value == 0L) {
                    openLoginActivity()
                    activity?.finish()
                    AppLog.w(TAG, "local family is empty,return to login")
                    return
                }
                // If the push belongs to another family, the user goes home; for example,
                // instruction familyId 5 against local 7. A null instruction gives familyId 0, so
                // with a non-zero local value it also goes home before the null check below.
                if (familyId != familyIdData.value) {
                    openHome()
                    activity?.finish()
                    AppLog.w(TAG, "family id is diff,return to home")
                    return
                }
                if (instruction == null) {
                    activity?.finish()
                    return
                }
                viewModel.getNotificationDetailByInstruction(instruction)
            }

            else -> {
                activity?.finish()
                return
            }
        }
        // Both successful paths reach here and fetch member info and the fitness subscription for
        // the same userId.
        viewModel.getMemberInfo(MemberOriginInfoRequest(familyId, userId))
        viewModel.queryHealthFitnessSubscribe(userId)

        context?.let {
            NotificationStatistics.logNotificationEnterDetail(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The order matters: views first, then observers, then data, and the instruction listener
        // last, once detail may already be set.
        super.onActivityCreated(savedInstanceState)
        initView()
        initViewModel()
        initData()
        registerInstructionListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code is handled. For a permission card, the card is rebound, and the
        // view model is told only when the permission now reports granted. Other cards and other
        // codes only reach super.
        if (requestCode == REQUEST_CODE_NOTIFY_PERMISSION) {
            detail?.let { notificationDetail ->
                commonCardView?.let {
                    val isPermissionCard = it is NotificationPermissionCardView
                    if (isPermissionCard) {
                        it.bind(notificationDetail)
                    }

                    if (isPermissionCard &&
                        (it as NotificationPermissionCardView).isPermissionGranted(notificationDetail)
                    ) {
                        viewModel.notificationPermissionChanged(notificationDetail)
                    }
                } ?: AppLog.i2(TAG, "call onActivityResult():cardView = null")
            } ?: AppLog.i2(TAG, "call onActivityResult():notificationDetail = null")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registry request more permission
        permissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            permissionsCallback?.onActivityResult(it)
        }
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            permissionCallback?.onActivityResult(it)
        }
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            activityResultCallback?.onActivityResult(result)
        }
        super.onCreate(savedInstanceState)
        AppLog.d(TAG, "onCreate")
        // Without this, onCreateOptionsMenu is not called and the delete item does not appear.
        setHasOptionsMenu(true)
        savedState = savedInstanceState
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        AppLog.d(TAG, "onCreateOptionsMenu")
        inflater.inflate(Menus.fragment_notification_detail, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The generic binding is cast to the generated binding class. viewBinding is assigned
        // here, so every later method can use it.
        DataBindingUtil.inflate<ViewDataBinding>(
            inflater, Layouts.fragment_notification_detail, container, false
        ).let {
            viewBinding = it as FragmentNotificationDetailBinding
            return viewBinding.root
        }
    }

    private fun onUserAgeResult(status: Int?) {
        AppLog.d(TAG, "userAge $status")
        // The age observers are removed first, so a single request produces one handled result.
        verifiedHelp.ageLiveData?.removeObservers(viewLifecycleOwner)
        when (status) {
            -2 -> {   // other error
                val context = context
                var errorMessage: String? = null
                // For -2, the toast text comes from errorLiveData and is null when no error value
                // is stored.
                verifiedHelp.errorLiveData?.value?.let {
                    errorMessage = it.message
                }

                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            }

            -1 -> {
                openVerifiedActivity()
            }

            in 1..17 -> {
                Toast.makeText(context, Strings.md_cloud_grade_limit, Toast.LENGTH_SHORT).show()
            }

            in 18..Int.MAX_VALUE -> {
                // For 18 and over, the quit-result observer is attached before init and
                // startVerify, so their result is not missed.
                activity?.also { activiy ->
                    verifiedHelp.quitResultLiveData?.observe(viewLifecycleOwner) { response ->
                        onQuitResult(response)
                    }
                    verifiedHelp.init(activiy.application)
                    verifiedHelp.startVerify(activiy)
                }
            }

            else -> {}
        }
    }

    private fun onQuitResult(response: BaseResponse<Any>?) {
        // On success it shows a toast, finishes the activity and opens login. Otherwise a
        // non-empty message is only logged. The observers are removed in both cases.
        if (response?.isSuccess() == true) {
            Toast.makeText(context, Strings.app_verify_quit_toast, Toast.LENGTH_SHORT).show()
            activity?.finish()
            openLoginActivity()
        } else {
            response?.message.orEmpty().let {
                if (it.isNotEmpty()) {
                    AppLog.d(TAG, "quitResponse $it")
                }
            }
        }
        verifiedHelp.quitResultLiveData?.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-open delete dialog and unregisters the instruction listener.
        dialog?.dismiss()
        instructionListener?.let { InstructionManager.removeListener(Int.MAX_VALUE, it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLog.d(TAG, "onOptionsItemSelected item.itemId ${item.itemId} ${android.R.id.home}")
        when (item.itemId) {
            Ids.menu_item_notification_delete -> {
                // Taps less than 500 ms after the last accepted tap are consumed and ignored. For
                // example, taps at 1000, 1300 and 1600 ms: 1300 is ignored, and 1600 is accepted
                // because it is measured from 1000.
                val current = System.currentTimeMillis()
                if (current - lastClickTime < 500) {
                    return true
                }
                lastClickTime = current
                AppLog.d(TAG, "onOptionsItemSelected deleted")
                val context = context
                if (context != null) {
                    dialog = COUIAlertDialogBuilder(context)
                        .setTitle(Strings.delete_the_record)
                        .setMessage(Strings.delete_notify_info)
                        .setNeutralButton(resources.getString(MapStrings.delete)) { dialog, _ ->
                            // delete
                            detail?.let {
                                // The neutral button sends the delete request only when a detail
                                // is shown.
                                viewModel.deleteSelectedNotification(it)
                            }
                        }
                        .setNegativeButton(AppStrings.app_cancel) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                    dialog?.show()
                }
                return true
            }

            // Consumed without finishing; finishing is left to the toolbar navigation listener.
            android.R.id.home -> {
                AppLog.d(TAG, "onOptionsItemSelected exited")
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The card writes its own state into the same Bundle after the fragment's state.
        commonCardView?.saveInstanceState(outState)
    }

    fun refreshDetail() {
        // Public entry point that does nothing without a detail. It reuses the same view-model
        // call as a granted permission in onActivityResult.
        detail?.let { viewModel.notificationPermissionChanged(it) }
    }

    private fun registerInstructionListener() {
        // The listener always returns InstructionResult(false, -2). It refreshes the detail only
        // when the shown detail is a 303207 or 303205 type and the incoming instruction has that
        // same type. It reads detail at the time each instruction arrives. onDestroy removes it.
        instructionListener = object : InstructionHandler() {
            override fun process(
                instruction: Instruction,
                prevResult: InstructionResult
            ): InstructionResult {
                val notificationDetail = detail
                if (notificationDetail != null) {
                    if (notificationDetail.instructionType != 303207 &&
                        notificationDetail.instructionType != 303205
                    ) {
                        return InstructionResult(false, -2)
                    }
                    if (instruction.type == notificationDetail.instructionType) {
                        viewModel.refreshNotificationDetail(notificationDetail)
                    }
                }
                return InstructionResult(false, -2)
            }
        }.also { InstructionManager.addGlobalListener(it) }
    }

    /**
     * The ChannelFilter answer is the result of handleAction for that button position.
     */
    override fun accepts(position: Int): Boolean {
        return handleAction(position)
    }

    companion object {
        private const val TAG = "NotificationDetailFragment"
        /**
         * Intent actions for the login and verification screens. PACKAGE_FG is the package set on
         * the security and verification intents.
         */
        private const val ACTION_NEW_LOGIN = "jump.com.coloros.familyguard.login.NewLoginActivity"
        private const val VERIFIED_ACTION = "com.oplus.melrelio.action.VERIFIED"
        private const val PACKAGE_FG = "com.coloros.melrelio"
        /**
         * Values of the notification_detail_source extra read in initData.
         */
        private const val LIST_NOTIFICATION = 0
        private const val PUSH_NOTIFICATION = 1
        /**
         * Compared in onActivityResult to detect the return from the notification permission
         * screen.
         */
        private const val REQUEST_CODE_NOTIFY_PERMISSION = 18847
    }
}
