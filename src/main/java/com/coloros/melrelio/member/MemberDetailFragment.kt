/*
 * Shows one family member's detail page as a vertical list of cards and handles the actions
 * started from it. In onCreate, initData reads the family id, user id, photo, name and a pending
 * operation from the host activity's intent; if the ids are missing the activity finishes and
 * onViewCreated skips all setup. Once the view exists, init wires the view models, toolbar, bottom
 * buttons, pull-to-refresh header and list, then asks detailViewModel to refresh. Each member-info
 * emission rebuilds every card field and loadAllViewData pushes the whole list to the adapter,
 * while the per-feature LiveData observers update one card in place through addItem and
 * refreshItem. Clicks reach the fragment through onChanged, the options menu and the permission
 * panel listener, and lead to dialogs, snackbars, toasts, other activities or view-model requests
 * whose results come back through LiveData.
 */
package com.coloros.melrelio.member

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.base.ui.refresh.BounceCallBack
import com.coloros.melrelio.common.base.ui.refresh.DefaultHeader
import com.coloros.melrelio.common.base.ui.refresh.DefaultScrollChecker
import com.coloros.melrelio.common.base.ui.refresh.EventForwardingHelper
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.common.utils.DialogUtil
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.utils.PickContactNumber
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.ButtonLayoutHelper
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.health.models.HealthDataBean
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.leavemessage.ui.activity.LeaveMessageActivity
import com.coloros.melrelio.map.data.MapLocationData
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.adapter.MemberDetailItemAdapter
import com.coloros.melrelio.member.adapter.SortItemTouchHelperCallback
import com.coloros.melrelio.member.assistant.AssistantHelper
import com.coloros.familyguard.member.assistant.AssistantSdkManager
import com.coloros.melrelio.member.bean.MemberAppUsageInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.bean.PermissionItemData
import com.coloros.melrelio.member.bean.ShareDataInviteResponse
import com.coloros.familyguard.member.data.MemberAppUsageData
import com.coloros.familyguard.member.data.MemberCardData
import com.coloros.familyguard.member.data.MemberHealthData
import com.coloros.familyguard.member.data.MemberHideAllData
import com.coloros.familyguard.member.data.MemberHideData
import com.coloros.familyguard.member.data.MemberInfoData
import com.coloros.familyguard.member.data.MemberLocationData
import com.coloros.familyguard.member.data.MemberNetworkData
import com.coloros.familyguard.member.data.MemberPermissionData
import com.coloros.familyguard.member.data.MemberSecurityData
import com.coloros.familyguard.member.data.MemberShareMoreData
import com.coloros.melrelio.member.databinding.FragmentMemberDetailBinding
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.coloros.familyguard.member.manager.MemberDetailInstructionManager
import com.coloros.familyguard.member.manager.MemberManager
import com.coloros.melrelio.member.remark.RemarkBottomSheetDialog
import com.coloros.melrelio.member.ui.card.TwoIntCallback
import com.coloros.familyguard.member.viewmodel.MemberAppUsageViewModel
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel
import com.coloros.familyguard.member.viewmodel.MemberHealthViewModel
import com.coloros.familyguard.detail.viewmodel.MemberLocationViewModel
import com.coloros.familyguard.member.viewmodel.MemberSecurityViewModel
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.snackbar.COUISnackBar
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig
import com.oplus.sharescreen.sdk.StatusCallback
import dagger.hilt.android.AndroidEntryPoint
import datatype.DataTypeName
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.RsaEncryptor
import report.ReportManager
import stat.StatUtil
import resources.AppStrings
import subscribe.SubscribeHelper
import app.webview.WebViewWrapper
import com.coloros.melrelio.map.R as MapR
import commonres.R as CommonR
import guardres.R as GuardR

/**
 * Implements three callbacks: TwoIntCallback carries card and bottom-button clicks into onChanged,
 * PermissionPanelListener receives the permission sheet's ticks and button, and the instruction
 * manager listener is added at the end of initViewModel and removed in onDestroy. Each nullable
 * card field means "not shown" while null, and loadAllViewData adds only the non-null ones.
 */
@AndroidEntryPoint
class MemberDetailFragment : Hilt_MemberDetailFragment(), TwoIntCallback,
    PermissionPanelFragment.PermissionPanelListener, MemberDetailInstructionManager.Listener {

    companion object {
        private const val TAG = "MemberDetailFragment"
        /**
         * Declared in the companion, so one value is shared by every instance of this fragment;
         * each initData call overwrites it with the current intent's user id.
         */
        private var targetUserId: String? = null
    }

    private var remarkDialog: RemarkBottomSheetDialog? = null
    /**
     * Operation asked for by the launching intent ("video", "dial" or "assist"). It is blanked
     * when the device is offline at start and set to "" after processCard has handled it, so later
     * member-info emissions do not repeat it.
     */
    private var nextOp: String? = null
    private var remindGuardianDialog: AlertDialog? = null
    private var intentUserName: String? = null
    /**
     * Always the first card in the list. initRecyclerView seeds it from the intent values, and
     * every memberInfoLiveData emission replaces it; the battery, assist-status and remark paths
     * write into its item with !!, so they rely on the item being set.
     */
    private lateinit var memberInfoData: MemberInfoData
    /**
     * The card holders from here down stay null while their feature is unavailable or hidden; the
     * matching load method either keeps, creates or clears each one.
     */
    private var locationData: MemberLocationData? = null
    private var appUsageData: MemberAppUsageData? = null
    private var healthData: MemberHealthData? = null
    private var securityData: MemberSecurityData? = null
    private var shareMoreData: MemberShareMoreData? = null
    private var networkData: MemberNetworkData? = null
    private var hideAllData: MemberHideAllData? = null

    /**
     * Injected by Hilt; its shareDataLiveData and leaveFenceTipData both trigger a member refresh,
     * and this fragment is registered on it as a listener.
     */
    @Inject
    lateinit var memberDetailInstructionManager: MemberDetailInstructionManager
    private var hideData: MemberHideData? = null
    private var tipsDialog: AlertDialog? = null
    private var permissionData: MemberPermissionData? = null
    private var webViewWrapper: WebViewWrapper? = null
    private var sortCallback: SortItemTouchHelperCallback? = null
    private var infoDialog: AlertDialog? = null
    private var snackBar: COUISnackBar? = null
    /**
     * Mirrors the current user's manager flag from selfMemberLiveData; onPrepareOptionsMenu shows
     * the delete item only while it is true.
     */
    private var isManager = false
    private var sortLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var dataBind: FragmentMemberDetailBinding
    private var thirdNonSupportDialog: AlertDialog? = null
    private var buttonLayoutHelper: ButtonLayoutHelper? = null
    private var childDialog: AlertDialog? = null
    /**
     * Time of the last accepted click in onChanged; clicks within 500 ms of it are dropped without
     * updating it.
     */
    private var lastClickTime = 0L
    /**
     * Set only by initData when both ids are valid, so onResume and onViewCreated check
     * isInitialized before using it.
     */
    private lateinit var memberOriginInfo: MemberOriginInfo
    private var deleteDialog: AlertDialog? = null
    private var permissionPanel: PermissionPanelFragment? = null
    private var assistantJob: Job? = null
    private var notChildDialog: AlertDialog? = null
    /**
     * Once set, it is never cleared, so showRemindGuardianDialog shows the dialog at most once per
     * fragment instance.
     */
    private var remindDialogShown = false
    /**
     * The pending one-shot observer from shareData, kept so that a second tap removes the earlier
     * observer before adding a new one.
     */
    private var selfMemberObserver: Observer<FamilyMemberOV>? = null
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    private var pickContactLauncher: ActivityResultLauncher<Any>? = null
    /**
     * Index 0 is location, 1 is app usage and 2 is security, matching the panel rows and the mask
     * bits in onBottomButtonClick. initialPermissions is the snapshot taken when the panel opens;
     * checkedPermissions holds the user's edits.
     */
    private var checkedPermissions = BooleanArray(3)
    private var initialPermissions = BooleanArray(3)
    private var adapter = MemberDetailItemAdapter()
    /**
     * Fragment-scoped view models; initViewModel hands detailViewModel to the location, app-usage
     * and health ones before any observer is attached.
     */
    private val detailViewModel: MemberDetailViewModel by viewModels()
    private val locationViewModel: MemberLocationViewModel by viewModels()
    private val appUsageViewModel: MemberAppUsageViewModel by viewModels()
    private val securityViewModel: MemberSecurityViewModel by viewModels()
    private val healthViewModel: MemberHealthViewModel by viewModels()
    /**
     * Last status passed on from ResponsiveUIConfig; the observer compares against it so repeats
     * of the same status are ignored.
     */
    private var screenStatus = UIConfig.Status.UNKNOWN
    /**
     * Bottom inset in pixels, -1 until the first inset callback. It is applied as bottom padding
     * to the button bar when that bar is visible and to the list otherwise.
     */
    private var navigationBarHeight = -1

    /**
     * Registered for instruction 243001 in onCreate and removed in onDestroy. On each matching
     * instruction it refreshes the member when online, and it returns the same
     * InstructionResult(true, 6) whether or not the network is up.
     */
    private val instructionHandler = object : InstructionHandler() {
        override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
            if (NetworkUtils.isNetworkAvailable(context)) {
                detailViewModel.refreshMemberInfo(memberOriginInfo)
            }
            return InstructionResult(true, 6)
        }
    }

    /**
     * Closes the permission panel and any earlier delete dialog first, so only one dialog is on
     * screen. Confirming calls deleteMember; the outcome comes back through
     * removeMemberResultLiveData, whose observer finishes the activity on success.
     */
    private fun showDeleteDialog() {
        permissionPanel?.dismissPanel()
        deleteDialog?.dismiss()
        if (!isAdded) {
            return
        }
        context?.let { context ->
            deleteDialog = COUIAlertDialogBuilder(context)
                .setTitle(getDeleteTitle(context))
                .setMessage(getDeleteMessage(context))
                .setNeutralButton(R.string.member_delete_confirm) { _, _ ->
                    deleteMember(memberOriginInfo)
                    deleteDialog?.dismiss()
                }
                .setNegativeButton(R.string.member_delete_cancel) { _, _ -> }
                .create()
            deleteDialog!!.show()
        }
    }

    /**
     * Keeps an existing holder so its last location stays visible while a new one loads. With
     * refresh set, locationViewModel starts a load whose result reaches onLocationUpdated through
     * observeLocation; when the feature is off or card type 1 is hidden, the card is dropped.
     */
    private fun loadLocationCard(info: MemberBasicInfo, refresh: Boolean) {
        if (detailViewModel.isLocationEnabled(info) && !MemberCardSortManager.isHideCardType1()) {
            if (locationData == null) {
                locationData = MemberLocationData(memberOriginInfo, null, locationViewModel)
            }
            if (refresh) {
                locationViewModel.loadMemberLocation(memberOriginInfo, info)
            }
        } else {
            locationData = null
        }
    }

    /**
     * Builds the partial-hidden card only when sortList has 1 to 3 entries and that count differs
     * from countFeatures. For example, size 2 with countFeatures 3 gives a card naming two types;
     * size 3 with countFeatures 3 gives null, and loadHideAllDataCard shows its card instead.
     */
    private fun loadHideDataCard(info: MemberBasicInfo) {
        val size = detailViewModel.sortList.size
        hideData = if (size in 1..3 && detailViewModel.sortList.size != detailViewModel.countFeatures(info)) {
            MemberHideData(memberOriginInfo, getHiddenDataDesc(requireActivity()), detailViewModel)
        } else {
            null
        }
    }

    /**
     * Three cases on the latest error code: a network error with no card yet creates one, a
     * network error with a card keeps the existing one, and a non-network code or no code at all
     * clears it. A non-null networkData hides every feature card in loadAllViewData.
     */
    private fun loadNetworkCard() {
        detailViewModel.errorCodeLiveData.value?.let { code ->
            if (networkData == null && NetworkUtils.isNetworkError(code)) {
                networkData = MemberNetworkData(memberOriginInfo, "", detailViewModel)
            } else if (!NetworkUtils.isNetworkError(code)) {
                networkData = null
            }
        } ?: run {
            networkData = null
        }
    }

    private fun dismissChildDialog() {
        if (childDialog?.isShowing == true) {
            childDialog?.dismiss()
        }
    }

    /**
     * Reads networkData, so it must run after loadNetworkCard, as initViewModel does. A non-null
     * result also makes loadAllViewData show the bottom button bar.
     */
    private fun loadShareMoreCard(info: MemberBasicInfo) {
        shareMoreData = if (networkData == null && detailViewModel.hasMissingSubscription(info)) {
            MemberShareMoreData(memberOriginInfo, "", this)
        } else {
            null
        }
    }

    /**
     * The WebViewWrapper is created once and reused across reloads, and onDestroy recycles it.
     * Unlike the other loaders, this one builds a new holder on every call, with a null item until
     * securityInfo delivers data to its observer.
     */
    private fun loadSecurityCard(info: MemberBasicInfo, originInfo: MemberOriginInfo) {
        if (detailViewModel.isFeatureFourAllowed(info) && !MemberCardSortManager.isHideCardType3()) {
            if (webViewWrapper == null) {
                webViewWrapper = WebViewWrapper(context, null)
            }
            securityData = MemberSecurityData(originInfo, null, webViewWrapper!!)
            securityViewModel.loadSecurityInfo(originInfo)
        } else {
            securityData = null
        }
    }

    /**
     * Picks the string for how many entries sortList has, naming each entry with DataTypeName in
     * list order. With 4 entries it returns the hide-all text; with 0 or more than 4 it returns
     * "".
     */
    private fun getHiddenDataDesc(context: Context): String {
        return when (detailViewModel.sortList.size) {
            1 -> resources.getString(
                R.string.member_detail_hide_one_data,
                DataTypeName(context).getName(detailViewModel.sortList[0])
            )
            2 -> resources.getString(
                R.string.member_detail_hide_two_data,
                DataTypeName(context).getName(detailViewModel.sortList[0]),
                DataTypeName(context).getName(detailViewModel.sortList[1])
            )
            3 -> resources.getString(
                R.string.member_detail_hide_three_data,
                DataTypeName(context).getName(detailViewModel.sortList[0]),
                DataTypeName(context).getName(detailViewModel.sortList[1]),
                DataTypeName(context).getName(detailViewModel.sortList[2])
            )
            4 -> resources.getString(R.string.member_detail_hide_all_data)
            else -> ""
        }
    }

    /**
     * Shows the card only when 1 to 3 of the 4 types are missing. For example, countFeatures 1
     * gives count 3 and a card; countFeatures 4 gives count 0 and countFeatures 0 gives count 4,
     * both with no card.
     */
    private fun loadPermissionCard(info: MemberBasicInfo) {
        val count = 4 - detailViewModel.countFeatures(info)
        permissionData = if (count in 1..3) {
            MemberPermissionData(memberOriginInfo, info, getPermissionDesc(info), detailViewModel, this)
        } else {
            null
        }
    }

    /**
     * distinctUntilChanged drops a bean equal to the previous one. A new bean updates the existing
     * holder or creates one, and the card is pushed to the adapter only while no network card
     * hides the feature cards.
     */
    private fun observeHealth() {
        healthViewModel.healthData.distinctUntilChanged().observe(viewLifecycleOwner) { bean ->
            AppLog.info(
                TAG,
                "observeHealth $bean  query limit:${bean?.queryLimitDetail} capacity:${bean?.clientFitnessCapacityDetail}"
            )
            // Results that arrive before the first member info are not placed on a card;
            // loadHealthCard later reads healthViewModel.healthData.value directly.
            val value = detailViewModel.memberInfoLiveData.value ?: return@observe
            if (detailViewModel.isFitnessEnabled(value) && !MemberCardSortManager.isHideCardType6()) {
                val card = healthData
                if (card != null) {
                    card.item = bean
                    card.cardIndex = value.sharedFitness
                } else {
                    healthData = MemberHealthData(memberOriginInfo, bean, value.sharedFitness, healthViewModel)
                }
                healthData?.isChild = detailViewModel.isChildOfCurrentUser(value)
                val health = healthData
                if (health != null && networkData == null) {
                    // addItem stores the holder for this member and refreshItem redraws it by its
                    // card number; every per-card observer follows this pattern, with 0, 1, 2, 3,
                    // 5 or 6.
                    adapter.addItem(memberOriginInfo.userId, health)
                    adapter.refreshItem(memberOriginInfo.userId, 6)
                }
            } else {
                healthData = null
            }
        }
    }

    /**
     * Does nothing when member info has not arrived yet; the statistic is reported either way.
     */
    private fun startAssistant() {
        StatUtil.reportSingleKey(BaseApplication.getAppContext(), "event_enter_sharescreen")
        detailViewModel.memberInfoLiveData.value?.let {
            AssistantHelper(requireActivity(), it).open()
        }
    }

    /**
     * Needs the network even though the call itself goes through DialogUtil; a null or empty phone
     * is passed on as "".
     */
    private fun callMember() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            detailViewModel.memberInfoLiveData.value?.let {
                val phone = if (it.phone.isNullOrEmpty()) "" else it.phone
                DialogUtil.callPhone(context, phone)
            }
        } else {
            showNetworkInvalidToast()
        }
    }

    /**
     * When the family id's text equals the member's user id, the message names the member. For
     * example, familyId 42 and userId "42" take the second branch, while userId "7" takes the
     * first. getDeleteTitle uses the same test.
     */
    private fun getDeleteMessage(context: Context): String {
        val info = memberOriginInfo
        return if (info.familyId.toString() != info.userId) {
            context.getString(R.string.delete_this_family_member_data)
        } else {
            context.getString(R.string.delete_member_photo_album, info.userName)
        }
    }

    /**
     * The family id is sent as a Serializable extra, and any failure to start the activity is
     * caught.
     */
    private fun startLeaveMessage() {
        try {
            val intent = Intent(context, LeaveMessageActivity::class.java)
            intent.putExtra("familyId", memberOriginInfo.familyId as Serializable)
            intent.putExtra("userId", memberOriginInfo.userId)
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun getDeleteTitle(context: Context): String {
        val info = memberOriginInfo
        return if (info.familyId.toString() != info.userId) {
            context.getString(R.string.delete_this_family_member_need_if)
        } else {
            context.getString(R.string.delete_member_need_if, info.userName)
        }
    }

    /**
     * On tablets the activity opens with flexible-window options and is_flexible is true;
     * elsewhere it starts normally with is_flexible false. A missing activity is only logged.
     */
    private fun startShareData(member: FamilyMemberOV) {
        try {
            val intent = Intent(context, ShareDataActivity::class.java)
            intent.putExtra("familyId", memberOriginInfo.familyId)
            intent.putExtra("userId", memberOriginInfo.userId)
            intent.putExtra("photo", memberOriginInfo.photo)
            intent.putExtra("userName", memberOriginInfo.userName)
            intent.putExtra("member", member)
            intent.putExtra("user_info_show", false)
            if (FlexibleWindowUtils.isTablet()) {
                intent.putExtra("is_flexible", true)
                startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
            } else {
                intent.putExtra("is_flexible", false)
                startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            AppLog.debug(TAG, "can't start ShareDataActivity " + e.message)
        }
    }

    /**
     * Adds the host activity's header view at index 0 of the app bar, then waits for one global
     * layout, removing the listener at once, so that measuredHeight is real. The list is padded
     * below the app bar, the refresh header is placed just above the list's top, and the bounce
     * layout's drag limits are derived from the same heights.
     */
    private fun initHeader(header: DefaultHeader) {
        val view = (activity as? MemberDetailActivity)?.getHeaderView()
        if (view != null) {
            dataBind.appBarLayout.addView(view, 0, view.layoutParams)
        }
        dataBind.appBarLayout.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                dataBind.appBarLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                dataBind.recyclerView.apply {
                    clipToPadding = false
                    setPadding(
                        0,
                        dataBind.appBarLayout.measuredHeight +
                            resources.getDimensionPixelOffset(CommonR.dimen.detail_list_top_margin),
                        0,
                        navigationBarHeight
                    )
                    val layoutParams = header.layoutParams as FrameLayout.LayoutParams
                    val loadingViewHeight = header.getLoadingViewHeight()
                    val loadingViewMarginTop = resources.getDimensionPixelOffset(CommonR.dimen.loading_view_margin_top)
                    val loadingViewBaseDragHeight =
                        resources.getDimensionPixelOffset(CommonR.dimen.loading_view_base_drag_height)
                    val loadingViewMaxDragHeight =
                        resources.getDimensionPixelOffset(CommonR.dimen.loading_view_max_drag_height)
                    // Puts the loading view's bottom a margin above the app bar's bottom. For
                    // example, app bar 200 px, loading view 40 and top margin 10 give 150.
                    val headerTopMargin =
                        dataBind.appBarLayout.measuredHeight - loadingViewHeight - loadingViewMarginTop
                    layoutParams.topMargin = headerTopMargin
                    header.requestLayout()
                    // Continuing the example with a base drag height of 60: 200 - 150 + 60 = 110
                    // px.
                    dataBind.bounceLayout.mDragDistanceThreshold = (
                        dataBind.appBarLayout.measuredHeight - headerTopMargin + loadingViewBaseDragHeight
                    )
                    // With a max drag height of 100: 200 - 150 + 50 - 20 = 80 px.
                    dataBind.bounceLayout.mMaxDragDistance = (
                        dataBind.appBarLayout.measuredHeight - headerTopMargin + loadingViewMaxDragHeight / 2 -
                            loadingViewHeight / 2
                    )
                    // Scrolls back by the full top padding just set, so the first card starts
                    // right under the app bar.
                    dataBind.recyclerView.smoothScrollBy(
                        0,
                        -(dataBind.appBarLayout.measuredHeight +
                            resources.getDimensionPixelOffset(CommonR.dimen.detail_list_top_margin))
                    )
                }
            }
        })
    }

    /**
     * The scroll checker watches the layout's first child. The forwarding helper answers true for
     * every event. startRefresh marks the refresh complete at once; the data itself arrives later
     * through memberInfoLiveData, and load-more does nothing.
     */
    private fun initBounceLayout(header: DefaultHeader) {
        val bounceLayout = dataBind.bounceLayout
        bounceLayout.setShowTips(true)
        bounceLayout.setScrollChecker(DefaultScrollChecker(), dataBind.bounceLayout.getChildAt(0))
        bounceLayout.setHeaderView(header, dataBind.bounceLayout)
        bounceLayout.setEventForwardingHelper(object : EventForwardingHelper {
            override fun notForwarding(downX: Float, downY: Float, moveX: Float, moveY: Float): Boolean = true
        })
        bounceLayout.setBounceCallBack(object : BounceCallBack {
            override fun startRefresh() {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    detailViewModel.refreshMemberInfo(memberOriginInfo)
                } else {
                    showNetworkInvalidToast()
                }
                bounceLayout.setRefreshCompleted()
            }

            override fun startLoadingMore() {
            }
        })
    }

    /**
     * Ignores updates while the feature is off or card type 1 is hidden, and keeps the holder
     * current but off the list while a network card is shown.
     */
    private fun onLocationUpdated(data: MapLocationData) {
        val value = detailViewModel.memberInfoLiveData.value
        if (value != null && detailViewModel.isLocationEnabled(value) && !MemberCardSortManager.isHideCardType1()) {
            val card = locationData
            if (card != null) {
                card.item = data
            } else {
                locationData = MemberLocationData(memberOriginInfo, data, locationViewModel)
            }
            if (networkData == null) {
                adapter.addItem(memberOriginInfo.userId, locationData!!)
                adapter.refreshItem(memberOriginInfo.userId, 1)
            }
        }
    }

    /**
     * Only reports the statistic and starts the removal; the result is handled by the
     * removeMemberResultLiveData observer.
     */
    private fun deleteMember(info: MemberOriginInfo) {
        StatUtil.reportSingleKey(context, "event_delete_member")
        detailViewModel.removeMember(info)
    }

    /**
     * Mask 7 is 1 | 2 | 4, all three bits that onBottomButtonClick can build, with true passed as
     * its first argument.
     */
    private fun requestAllPermissions(info: MemberBasicInfo) {
        detailViewModel.requestFollowPermission(true, detailViewModel.isChildOfCurrentUser(info), 7, 0, memberOriginInfo, info)
    }

    /**
     * Both launchers are registered here, during onViewCreated, before the fragment starts. The
     * contact result reads column "data1" of the first row and hands it to the open remark dialog;
     * the number is logged only after RsaEncryptor.encryptData, and the cursor is closed whether
     * or not a row is found.
     */
    private fun initLaunchers() {
        pickContactLauncher = registerForActivityResult(PickContactNumber()) { uri ->
            AppLog.info(TAG, "pickContract uri: $uri")
            if (uri != null) {
                requireActivity().contentResolver.query(uri, null, null, null, null)?.let { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex("data1")
                        AppLog.info(TAG, "pickContract index: $columnIndex")
                        if (columnIndex >= 0) {
                            val phoneNum = cursor.getString(columnIndex)
                            AppLog.info(TAG, "pickContract phoneNum: " + RsaEncryptor.encryptData(phoneNum))
                            remarkDialog?.setPhoneText(phoneNum)
                        }
                    }
                    cursor.close()
                } ?: AppLog.info(TAG, "pickContract cursor null")
            }
        }
        val list = ArrayList<String>()
        list.add("android.permission.READ_CONTACTS")
        // Granted leads straight to the phone-number picker. A denial for which
        // shouldShowRequestPermissionRationale is false shows a settings dialog, and only while
        // the activity is alive; a denial with a rationale does nothing.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                val intent = Intent("android.intent.action.PICK").setType("vnd.android.cursor.dir/phone_v2")
                pickContactLauncher?.launch(intent)
            } else if (!shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) {
                val title = resources.getString(CommonR.string.permission_address_book_title)
                val message = getStringWithAppName(context, CommonR.string.permission_address_book_message)
                if (NetworkUtils.isActivityAlive(requireActivity())) {
                    val builder = COUIAlertDialogBuilder(requireContext())
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setPositiveButton(resources.getString(CommonR.string.permission_go_setting)) { _, _ ->
                        PermissionDialogUtil.jumpToAppSettings(builder.context)
                    }.setNegativeButton(resources.getString(CommonR.string.permission_cancel), null)
                    builder.setCancelable(false)
                    builder.show()
                }
            }
        }
    }

    /**
     * Goes on to shareData only when checkNetworkAndToastRes returns true.
     */
    private fun shareDataOrPermission() {
        if (checkNetworkAndToastRes(requireContext(), CommonR.string.common_network_invalid)) {
            shareData()
        }
    }

    /**
     * Returns when member info has not arrived. Each row starts ticked as the feature's current
     * state, and the positive button stays disabled until onChecked sees an edit. The panel is
     * shown inside a bottom sheet on childFragmentManager.
     */
    private fun showPermissionPanel() {
        val info = detailViewModel.memberInfoLiveData.value ?: return
        // One box per mask bit of onBottomButtonClick (location, app usage, security), ticked as shared now.
        initialPermissions = booleanArrayOf(detailViewModel.isLocationEnabled(info),
            detailViewModel.isFeatureTwoVisible(info, true), detailViewModel.isFeatureFourAllowed(info, true))
        // A separate copy is needed because onChecked compares the two arrays; sharing one array
        // would make every comparison equal and keep the button disabled.
        checkedPermissions = initialPermissions.copyOf()
        val titles = intArrayOf(CommonR.string.data_type_location, CommonR.string.data_type_app_usage,
            CommonR.string.data_type_security)
        val panel = PermissionPanelFragment()
        panel.setData(titles.indices.map { PermissionItemData(getString(titles[it]), "", checkedPermissions[it]) })
        panel.setListener(this)
        panel.setDefaultPositiveEnabled(false)
        permissionPanel = panel
        COUIBottomSheetDialogFragment().apply { setMainPanelFragment(panel) }.show(childFragmentManager, "permission_frag")
    }

    /**
     * A member on a non-vendor device gets a dialog instead. Otherwise runOrRemind sends the
     * invite or shows the upgrade snackbar, and the server reply lands in the
     * shareDataInviteLiveData observer.
     */
    private fun shareDataInvite() {
        val value = detailViewModel.memberInfoLiveData.value ?: return
        if (!BrandUtils.isVendorDevice(value.brand)) {
            showThirdNonSupportDialog(GuardR.string.third_brand_member_not_support)
            return
        }
        val message = getString(R.string.member_share_data_invite_message, value.userName, getFamilyAppName(context))
        runOrRemind(value, message) {
            detailViewModel.sendShareDataInvite(value.userId)
        }
    }

    /**
     * True only for a child of the current user whose permission was already requested, who is on
     * a vendor device and has not yet been reminded.
     */
    private fun needRemindGuardian(info: MemberBasicInfo): Boolean {
        return detailViewModel.isChildOfCurrentUser(info) && detailViewModel.isChildOfCurrentUser(info) &&
            detailViewModel.hasRequestedPermission(info) && BrandUtils.isVendorDevice(info.brand) &&
            !detailViewModel.hasRemindedGuardian(info)
    }

    /**
     * Confirming passes the guardian's info, not this member's, to runOrRemind, so the guardian's
     * feature support decides between opening the share screen and showing a snackbar. If guardian
     * info has not arrived, confirming only closes the dialog.
     */
    private fun showChildDialog(member: FamilyMemberOV) {
        if (childDialog?.isShowing == true) {
            childDialog?.dismiss()
        }
        childDialog = activity?.let { activity ->
            COUIAlertDialogBuilder(activity)
                .setTitle(getString(R.string.member_child_dialog_title))
                .setMessage(getString(R.string.member_child_dialog_message))
                .setNeutralButton(getString(R.string.member_child_dialog_confirm)) { _, _ ->
                    dismissChildDialog()
                    detailViewModel.guardianInfoLiveData.value?.let {
                        runOrRemind(it, getString(R.string.member_remind_guardian_content)) {
                            startShareData(member)
                        }
                    }
                }
                .setNegativeButton(CommonR.string.common_cancel) { _, _ ->
                    StatUtil.reportSingleKey(activity, "event_nv_click_no")
                    dismissChildDialog()
                }
                .show()
        }
    }

    /**
     * Item animations are off, so in-place refreshItem updates redraw without animation. The touch
     * helper lets the sort callback move cards. memberInfoData is seeded from the intent with ""
     * fallbacks, so the header card can render before server data arrives.
     */
    private fun initRecyclerView() {
        val context = requireContext()
        dataBind.recyclerView.layoutManager = LinearLayoutManager(context)
        dataBind.recyclerView.itemAnimator = null
        dataBind.recyclerView.adapter = adapter
        val callback = SortItemTouchHelperCallback(adapter)
        sortCallback = callback
        ItemTouchHelper(callback).attachToRecyclerView(dataBind.recyclerView)
        memberInfoData = MemberInfoData(
            memberOriginInfo,
            MemberBasicInfo(
                familyId = memberOriginInfo.familyId,
                userName = memberOriginInfo.userName ?: "",
                userPhoto = memberOriginInfo.photo ?: ""
            ),
            detailViewModel,
            this
        )
        adapter.setData(memberOriginInfo.userId, mutableListOf<MemberCardData<*, *>>(memberInfoData))
        adapter.notifyDataSetChanged()
    }

    /**
     * Both observers act only for this member and only after member info has loaded. After
     * handling a user id, "-1" is posted back; since LiveData redelivers its last value to a
     * re-attached observer, this stops the same id from refreshing again.
     */
    private fun observeInstruction() {
        memberDetailInstructionManager.shareDataLiveData.observe(viewLifecycleOwner) { pair ->
            val userId = pair.first
            if (memberOriginInfo.userId == userId && detailViewModel.memberInfoLiveData.value != null) {
                if (memberOriginInfo.userId == userId) {
                    detailViewModel.refreshMemberInfo(memberOriginInfo)
                }
            }
        }
        MemberManager.userIdLiveData.observe(viewLifecycleOwner) { userId ->
            AppLog.info(TAG, "memberPermission observer: " + RsaEncryptor.encryptData(userId))
            if (memberOriginInfo.userId == userId && userId != "-1" && detailViewModel.memberInfoLiveData.value != null) {
                detailViewModel.refreshMemberInfo(memberOriginInfo)
                MemberManager.postUserId("-1")
            }
        }
    }

    // Shows the bottom divider only when the last item reaches below the list's bottom edge.
    private fun showHideBottomLine() {
        val recyclerView = dataBind.recyclerView
        // Posted so the check runs after the list has laid out the new data.
        recyclerView.post {
            val lastPosition = (recyclerView.adapter?.itemCount ?: 0) - 1
            // Acts only when the last adapter item is the last attached child; otherwise the
            // divider keeps its previous visibility.
            if (lastPosition == recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.childCount - 1))) {
                val childBottom = recyclerView.getChildAt(recyclerView.childCount - 1).bottom
                val parentBottom = recyclerView.bottom
                AppLog.debug(TAG, "showHideBottomLine:  $childBottom; $parentBottom")
                if (childBottom > parentBottom) {
                    dataBind.bottomDivider.visibility = View.VISIBLE
                } else {
                    dataBind.bottomDivider.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * bringToFront makes the app bar draw over the list, which is padded to start beneath it. The
     * up arrow opens the home action inside this app's own package, then finishes the activity
     * with the slide animations.
     */
    private fun initToolbar() {
        dataBind.appBarLayout.bringToFront()
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(dataBind.toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appCompatActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        dataBind.toolbar.setNavigationIcon(CommonR.drawable.ic_back_arrow)
        dataBind.toolbar.setNavigationContentDescription(androidx.appcompat.R.string.abc_action_bar_up_description)
        dataBind.toolbar.setNavigationOnClickListener {
            val intent = Intent("com.oplus.melrelio.ACTION_HOME")
            intent.setPackage(appCompatActivity.packageName)
            startActivity(intent)
            appCompatActivity.overridePendingTransition(CommonR.anim.slide_enter, CommonR.anim.slide_exit)
            appCompatActivity.finish()
        }
    }

    /**
     * The dialog is built on the first call only. Later calls show that same dialog, with the user
     * name and onClick captured the first time. It cannot be cancelled by touch or back, so only
     * the button closes it.
     */
    private fun showNotChildDialog(userName: String, onClick: () -> Unit) {
        if (notChildDialog == null) {
            val messageId = selectByPlatform(
                context,
                GuardR.string.child_transfer_message,
                GuardR.string.child_transfer_message_alt
            )
            notChildDialog = COUIAlertDialogBuilder(requireContext())
                .setTitle(CommonR.string.common_tips)
                .setTitle(R.string.member_not_child_title)
                .setMessage(getString(messageId, userName))
                .setNeutralButton(CommonR.string.common_ok) { dialog, _ ->
                    onClick.invoke()
                    // The dismiss is launched on Main, so it runs after onClick and the click
                    // handler have returned.
                    lifecycleScope.launch(Dispatchers.Main) {
                        dialog.dismiss()
                    }
                }
                .create()
        }
        notChildDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.show()
        }
    }

    /**
     * When the activity reports an adapted taskbar, the inset is treated as 0. Padding goes to
     * whichever view is at the bottom. For example, a 48 px bar with the button bar visible pads
     * rootLayout by 48 and the list by 0. Both buttons route through onChanged with type 4, so
     * they share its 500 ms click guard.
     */
    private fun initBottomButtons() {
        ViewCompat.setOnApplyWindowInsetsListener(dataBind.root) { _, insets ->
            var bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            AppLog.debug(TAG, "setOnApplyWindowInsetsListener: navigationBarHeight = $bottom")
            if (activity is BaseActivity) {
                val taskbarShowing = (activity as BaseActivity).isTaskBarAdapted()
                if (taskbarShowing) {
                    bottom = 0
                }
                AppLog.debug(TAG, "setOnApplyWindowInsetsListener: taskbarShowing = $taskbarShowing")
            }
            // Re-pads only when the height changes; loadAllViewData applies the same rule when the
            // bar's visibility changes.
            if (navigationBarHeight != bottom) {
                navigationBarHeight = bottom
                if (dataBind.rootLayout.visibility == View.VISIBLE) {
                    dataBind.rootLayout.updatePadding(bottom = navigationBarHeight)
                    dataBind.recyclerView.updatePadding(bottom = 0)
                } else {
                    dataBind.rootLayout.updatePadding(bottom = 0)
                    dataBind.recyclerView.updatePadding(bottom = navigationBarHeight)
                }
            }
            insets
        }
        val helper = ButtonLayoutHelper()
        buttonLayoutHelper = helper
        helper.addButton(dataBind.primaryButton)
        helper.addButton(dataBind.secondaryButton)
        dataBind.primaryButton.text = getString(R.string.member_share_data)
        dataBind.secondaryButton.text = getString(R.string.member_request_permission) + " "
        dataBind.primaryButton.setOnClickListener {
            onChanged(4, dataBind.primaryButton.id)
        }
        dataBind.secondaryButton.setOnClickListener {
            onChanged(4, dataBind.secondaryButton.id)
        }
    }

    private fun showOperationFail() {
        context?.let {
            showToast(it.resources.getString(CommonR.string.common_operation_fail))
        }
    }

    private fun showPermissionLimit() {
        context?.let {
            showToast(it.resources.getString(R.string.member_follow_permission_limit))
        }
    }

    /**
     * true shows the "request sent" toast; false shows the generic failure toast.
     */
    private fun showPermissionResult(success: Boolean) {
        if (success) {
            context?.let {
                showToast(it.resources.getString(R.string.member_permission_request_sended))
            }
        } else {
            showOperationFail()
        }
    }

    /**
     * Built once, with the action captured at that time. The dialog cannot be cancelled, and
     * because remindDialogShown is never cleared, later calls never show it again.
     */
    private fun showRemindGuardianDialog(action: () -> Unit) {
        if (remindGuardianDialog == null) {
            remindGuardianDialog = COUIAlertDialogBuilder(requireContext())
                .setTitle(GuardR.string.remind_guardian_dialog_title)
                .setTitle(R.string.remind_guardian_title)
                .setMessage(GuardR.string.remind_guardian_dialog_message)
                .setNeutralButton(CommonR.string.common_ok) { dialog, _ ->
                    action.invoke()
                    lifecycleScope.launch(Dispatchers.Main) {
                        dialog.dismiss()
                    }
                }
                .create()
        }
        remindGuardianDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            if (!remindDialogShown) {
                it.show()
                remindDialogShown = true
            }
        }
    }

    /**
     * View models and their observers are set up first, and the header is then shared by
     * initHeader and initBounceLayout. The first refreshMemberInfo runs last, after the adapter
     * and all observers exist.
     */
    private fun init() {
        initViewModel()
        initToolbar()
        initBottomButtons()
        val header = DefaultHeader(context, null, 0, true)
        initHeader(header)
        initBounceLayout(header)
        initRecyclerView()
        initLaunchers()
        observeHealth()
        detailViewModel.refreshMemberInfo(memberOriginInfo)
    }

    /**
     * Reads the extras defensively: an exception is logged and the method falls through to the id
     * check. It needs a non-empty user id and a family id other than -1; otherwise it finishes the
     * activity and leaves memberOriginInfo unset. intentUserName keeps the intent's name for the
     * child-transfer dialog.
     */
    private fun initData() {
        var userName: String? = null
        var familyId: Long? = null
        var photo: String? = null
        try {
            val intent = activity?.intent
            if (intent != null) {
                familyId = intent.getLongExtra("familyId", -1L)
                targetUserId = intent.getStringExtra("userId")
                photo = intent.getStringExtra("photo")
                userName = intent.getStringExtra("userName")
                intentUserName = userName
                nextOp = intent.getStringExtra("nextOp")
                // For example, an intent with nextOp "dial" opened offline clears the operation
                // and shows the network toast instead of calling later.
                if (!nextOp.isNullOrEmpty() && !NetworkUtils.isNetworkAvailable(context)) {
                    nextOp = ""
                    showNetworkInvalidToast()
                }
                // Clearing the extra keeps a fragment re-created from the same intent from
                // repeating the operation.
                intent.putExtra("nextOp", "")
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "initData error $e")
        }
        AppLog.info(TAG, "init data：" + RsaEncryptor.encryptData("user $familyId $targetUserId $userName"))
        // familyId stays null when there is no intent, and -1 when the extra is missing; both end
        // in finish.
        if (!TextUtils.isEmpty(targetUserId) && familyId != null && familyId != -1L) {
            memberOriginInfo = MemberOriginInfo(familyId, targetUserId!!, photo, userName)
            context?.let {
                ReportManager.init(context)
                SubscribeHelper.init(it)
            }
            return
        }
        AppLog.error(TAG, "familyid null or -1, finish")
        activity?.finish()
    }

    /**
     * On each member-info emission, the sort config is loaded before the card loaders, which read
     * sortList. loadNetworkCard runs before loadShareMoreCard, which checks networkData.
     * loadAllViewData runs after every loader so the list reflects all of them, and the options
     * menu is invalidated last.
     */
    private fun initViewModel() {
        locationViewModel.memberDetailViewModel = detailViewModel
        appUsageViewModel.memberDetailViewModel = detailViewModel
        healthViewModel.memberDetailViewModel = detailViewModel
        detailViewModel.memberInfoLiveData.observe(viewLifecycleOwner) {
            detailViewModel.loadSortConfig(it.userId)
            processCard()
            memberInfoData = MemberInfoData(memberOriginInfo, it, detailViewModel, this)
            SubscribeHelper.updateSubscribeContent(it.subscribeContent)
            AppLog.info(TAG, "basic info refresh")
            checkShowChildTransferDialog()
            loadNetworkCard()
            loadHideAllDataCard(it)
            loadHealthCard(it)
            loadLocationCard(it, true)
            loadAppUsageCard(it, null, true)
            loadSecurityCard(it, memberOriginInfo)
            loadShareMoreCard(it)
            loadHideDataCard(it)
            loadPermissionCard(it)
            loadAllViewData()
            if (needRemindGuardian(it)) {
                showRemindGuardianDialog {
                    requestAllPermissions(it)
                }
            }
            activity?.invalidateOptionsMenu()
        }
        detailViewModel.batteryLiveData.observe(viewLifecycleOwner) {
            // Writes the new battery value into the header card only when it differs, then redraws
            // card 0.
            if (memberInfoData.item!!.electricity != it) {
                memberInfoData.item!!.electricity = it
                adapter.addItem(memberOriginInfo.userId, memberInfoData)
                adapter.refreshItem(memberOriginInfo.userId, 0)
            }
        }
        // The card appears when feature two is either visible or enabled and card type 2 is not
        // hidden. It is pushed to the adapter only while no network card is shown.
        appUsageViewModel.appUsageLiveData.observe(viewLifecycleOwner) { info ->
            val value = detailViewModel.memberInfoLiveData.value ?: return@observe
            val shouldAnim = info.shouldAnim
            AppLog.debug(TAG, "appUsage.waiting :${info.waiting} shouldAnimChart:$shouldAnim")
            if ((detailViewModel.isFeatureTwoVisible(value) || detailViewModel.isFeatureTwoEnabled(value)) &&
                !MemberCardSortManager.isHideCardType2()
            ) {
                val card = appUsageData
                if (card != null) {
                    card.item = info
                } else {
                    appUsageData = MemberAppUsageData(memberOriginInfo, info, appUsageViewModel)
                }
                if (networkData == null) {
                    adapter.addItem(value.userId, appUsageData!!)
                    adapter.refreshItem(memberOriginInfo.userId, 2)
                }
            }
            AppLog.info(
                TAG,
                "appUsage.waiting :${info.waiting} appUsage.lackOfCapacity = ${info.lackOfCapacity}" +
                    " appUsage.isInstructionSuccess = ${info.isInstructionSuccess}" +
                    " appUsage.isPollingTimeout = ${info.isPollingTimeout}"
            )
        }
        // Creates the WebViewWrapper here too when data arrives before loadSecurityCard has run,
        // reusing one instance if it already exists.
        securityViewModel.securityInfo.observe(viewLifecycleOwner) { info ->
            val value = detailViewModel.memberInfoLiveData.value ?: return@observe
            if (detailViewModel.isFeatureFourAllowed(value) && !MemberCardSortManager.isHideCardType3()) {
                val card = securityData
                if (card != null) {
                    card.item = info
                } else {
                    if (webViewWrapper == null) {
                        webViewWrapper = WebViewWrapper(context, null)
                    }
                    securityData = MemberSecurityData(memberOriginInfo, info, webViewWrapper!!)
                }
                if (networkData == null) {
                    adapter.addItem(memberOriginInfo.userId, securityData!!)
                    adapter.refreshItem(memberOriginInfo.userId, 3)
                }
            }
        }
        observeLocation()
        // Codes 6 and 200 trigger a refresh, with 200 only for a child of the current user. Codes
        // 2 and 3 show success or failure, and 6008003 shows the permission-limit toast. Any other
        // code shows a toast only when NetworkUtils counts it as a network error.
        detailViewModel.requestCodeLiveData.observe(viewLifecycleOwner) { code ->
            AppLog.debug(TAG, "requestPermissionCode $code")
            when (code) {
                6 -> detailViewModel.refreshMemberInfo(memberOriginInfo)
                2 -> showPermissionResult(true)
                3 -> showPermissionResult(false)
                6008003 -> showPermissionLimit()
                200 -> {
                    val value = detailViewModel.memberInfoLiveData.value
                    if (value != null && detailViewModel.isChildOfCurrentUser(value)) {
                        detailViewModel.refreshMemberInfo(memberOriginInfo)
                    }
                }
                else -> if (NetworkUtils.isNetworkError(code)) {
                    showNetworkInvalidToast()
                }
            }
        }
        // Recomputes the network card and, when one exists, pushes it as card 5. The full list is
        // rebuilt on the next member-info emission.
        detailViewModel.errorCodeLiveData.observe(viewLifecycleOwner) {
            loadNetworkCard()
            networkData?.let { card ->
                adapter.addItem(memberOriginInfo.userId, card)
                adapter.refreshItem(memberOriginInfo.userId, 5)
            }
        }
        // Every code that isNetworkError rejects is handled as success: the member's hidden and
        // sorted lists are emptied, the upload time is stamped, and the activity finishes.
        detailViewModel.removeMemberResultLiveData.observe(viewLifecycleOwner) { code ->
            val activity = activity ?: return@observe
            if (NetworkUtils.isNetworkError(code)) {
                showNetworkInvalidToast()
            } else {
                MemberCardSortManager.updateHideList(memberOriginInfo.userId, ArrayList())
                MemberCardSortManager.updateSortedPosition(memberOriginInfo.userId, ArrayList())
                MemberCardSortManager.updateUploadTime(memberOriginInfo.userId, System.currentTimeMillis())
                activity.finish()
            }
        }
        // A second observer on the same LiveData, independent of the network-card one above.
        detailViewModel.errorCodeLiveData.observe(viewLifecycleOwner) { code ->
            if (activity != null && NetworkUtils.isNetworkError(code)) {
                showNetworkInvalidToast()
            }
        }
        detailViewModel.modifyPhoneTriggerLiveData.observe(viewLifecycleOwner) {
            detailViewModel.memberInfoLiveData.value?.phone?.let { phone ->
                DialogUtil.callPhone(requireContext(), phone)
            }
        }
        // The request is made before the observer attaches; LiveData still delivers the latest
        // value once the observer is added.
        detailViewModel.getSelfMember(memberOriginInfo.familyId.toString())
        detailViewModel.selfMemberLiveData.observe(viewLifecycleOwner) { member ->
            if (member.isManager != isManager) {
                isManager = member.isManager
                activity?.invalidateOptionsMenu()
            }
        }
        memberDetailInstructionManager.leaveFenceTipData.observe(viewLifecycleOwner) {
            AppLog.info(TAG, "leave fence notify")
            detailViewModel.refreshMemberInfo(memberOriginInfo)
        }
        // Code 0 confirms the invite. 6008007 reports the wait time in whole hours. For example, a
        // remainingTime of 5400000 ms gives 1 + 1 = 2 hours. Other codes show the network toast or
        // are only logged.
        detailViewModel.shareDataInviteLiveData.observe(viewLifecycleOwner) { response ->
            when (response.code) {
                0 -> showToast(getString(R.string.member_detail_share_data_invite_sent))
                6008007 -> {
                    val hours = (response.data as ShareDataInviteResponse).remainingTime / 3600000 + 1L
                    showToast(getString(R.string.member_share_data_invite_limit, hours.toString()))
                }
                else -> if (NetworkUtils.isNetworkError(response.code)) {
                    showNetworkInvalidToast()
                } else {
                    AppLog.error(TAG, "sendShareDataInvite code:" + response.code)
                }
            }
        }
        // This observer is tied to the view's lifecycle. It only acts on a
        // real change of status.
        ResponsiveUIConfig.getDefault(activity).uiStatus.observe(viewLifecycleOwner) { status ->
            AppLog.debug(TAG, "screen notify changed $screenStatus $status")
            if (status != screenStatus) {
                screenStatus = status
                onScreenStatusChanged(status)
            }
        }
        observeRemark()
        observeInstruction()
        // Removed again in onDestroy.
        memberDetailInstructionManager.addListener(this)
    }

    /**
     * Builds a new dialog each time and replaces the reference. Save is refused in sell mode and
     * when offline; otherwise modifyUserInfo runs and observeRemark closes the dialog on success.
     * The address-book button goes through the contacts permission and picker, which fill in the
     * phone field.
     */
    private fun showRemarkDialog() {
        val phone = detailViewModel.memberInfoLiveData.value?.phone ?: ""
        val activity = activity ?: return
        val dialog = RemarkBottomSheetDialog(activity)
        remarkDialog = dialog
        dialog.setInitialRemarkName(memberOriginInfo.userName ?: "")
        remarkDialog?.setPhoneHint(resources.getString(MapR.string.remark_hint))
        remarkDialog?.setInitialPhone(phone)
        remarkDialog?.onButtonClickListener = (object : RemarkBottomSheetDialog.OnButtonClickListener {
            override fun onButtonClick(buttonType: Int, remark: String?, phone: String?) {
                // Button 1 is save; button 0 (cancel) only closes the dialog.
                if (buttonType != 1) return
                if (SellModeUtils.isSellModeEnabled(activity.applicationContext)) {
                    CancelPrevToast.showToastRes(activity.applicationContext, AppStrings.sell_mode_not_support)
                } else if (NetworkUtils.isNetworkAvailable(activity)) {
                    detailViewModel.modifyUserInfo(memberOriginInfo, remark, phone)
                } else {
                    showNetworkInvalidToast()
                }
            }

            override fun onAddressBookClick() {
                permissionLauncher?.launch("android.permission.READ_CONTACTS")
            }
        })
        remarkDialog?.show()
    }

    /**
     * Dismisses the last bar shown, then builds and shows the new one 200 ms later on the root
     * view, with 10000 as its duration argument. With no action text, the default listener does
     * nothing.
     */
    private fun showSnackBar(
        message: String,
        actionText: String? = null,
        listener: View.OnClickListener = View.OnClickListener { }
    ) {
        snackBar?.dismiss()
        dataBind.root.postDelayed({
            val bar = COUISnackBar.make(dataBind.root, message, 10000)
            bar.setOnAction(actionText, listener)
            bar.show()
            snackBar = bar
        }, 200L)
    }

    /**
     * Replaces any dialog already showing. The dialog cannot be cancelled; its OK button clears
     * the field on Main after dismissing.
     */
    private fun showThirdNonSupportDialog(
        messageId: Int,
        titleId: Int = GuardR.string.third_brand_not_support_title
    ) {
        if (thirdNonSupportDialog?.isShowing == true) {
            thirdNonSupportDialog?.dismiss()
        }
        val dialog = COUIAlertDialogBuilder(requireContext())
            .setTitle(titleId)
            .setMessage(messageId)
            .setNeutralButton(CommonR.string.common_ok) { dialogInterface, _ ->
                lifecycleScope.launch(Dispatchers.Main) {
                    dialogInterface.dismiss()
                    thirdNonSupportDialog = null
                }
            }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        thirdNonSupportDialog = dialog
        dialog.show()
    }

    private fun showToast(text: String) {
        context?.let {
            CancelPrevToast.showToastText(it, text)
        }
    }

    private fun showNetworkInvalidToast() {
        context?.let {
            showToast(it.resources.getString(CommonR.string.common_network_invalid))
        }
    }

    /**
     * Redraws the header card only when the status changes, so repeated polling results do not
     * churn the list.
     */
    private fun updateAssistStatus(status: Int) {
        if (memberInfoData.item!!.assistStatus != status) {
            memberInfoData.item!!.assistStatus = status
            adapter.addItem(memberOriginInfo.userId, memberInfoData)
            adapter.refreshItem(memberOriginInfo.userId, 0)
        }
    }

    /**
     * With self-member data available, a child user whose guardian is not the shown member gets
     * the child dialog, unless UCRuntimeEnvironment.sIsExp is set; everyone else opens the share
     * screen. Without the data, a one-shot observer waits for getSelfMember, and its child branch
     * checks only the guardian match, showing a toast when the guardian is this member.
     */
    private fun shareData() {
        detailViewModel.selfMemberLiveData.value?.let { value ->
            if (detailViewModel.isCurrentUserChild()) {
                val guardianUserId = value.guardianUserId
                if (guardianUserId != detailViewModel.memberInfoLiveData.value?.userId && !UCRuntimeEnvironment.sIsExp) {
                    showChildDialog(value)
                } else {
                    startShareData(value)
                }
            } else {
                startShareData(value)
            }
        } ?: run {
            selfMemberObserver?.let { detailViewModel.selfMemberLiveData.removeObserver(it) }
            val observer = object : Observer<FamilyMemberOV> {
                override fun onChanged(value: FamilyMemberOV) {
                    detailViewModel.selfMemberLiveData.removeObserver(this)
                    selfMemberObserver = null
                    if (detailViewModel.isCurrentUserChild()) {
                        if (value.guardianUserId == detailViewModel.memberInfoLiveData.value?.userId) {
                            showToast(getString(R.string.member_detail_shared_guardian))
                        } else {
                            showChildDialog(value)
                        }
                    } else {
                        startShareData(value)
                    }
                }
            }
            selfMemberObserver = observer
            detailViewModel.selfMemberLiveData.observe(viewLifecycleOwner, observer)
            detailViewModel.getSelfMember(memberOriginInfo.familyId.toString())
        }
    }

    /**
     * The header card always comes first. A network card replaces every feature card; otherwise
     * cards follow a fixed order, and the hidden-data and permission texts are recomputed from
     * current data. The bottom bar is shown only with a share-more card, and the bottom padding
     * moves to match.
     */
    private fun loadAllViewData() {
        val list = ArrayList<MemberCardData<*, *>>()
        list.add(memberInfoData)
        if (networkData != null) {
            networkData?.let { list.add(it) }
        } else {
            healthData?.let { list.add(it) }
            locationData?.let { list.add(it) }
            appUsageData?.let { list.add(it) }
            securityData?.let { list.add(it) }
            shareMoreData?.let { list.add(it) }
            hideData?.let {
                it.setType(getHiddenDataDesc(requireContext()))
                list.add(it)
            }
            permissionData?.let { card ->
                detailViewModel.memberInfoLiveData.value?.let {
                    card.item = getPermissionDesc(it)
                }
                list.add(card)
            }
            hideAllData?.let { list.add(it) }
        }
        AppLog.debug(TAG, "loadAllViewData size:" + list.size)
        adapter.setData(memberOriginInfo.userId, list)
        adapter.notifyDataSetChanged()
        if (shareMoreData != null) {
            dataBind.rootLayout.visibility = View.VISIBLE
            dataBind.rootLayout.updatePadding(bottom = navigationBarHeight)
            dataBind.recyclerView.updatePadding(bottom = 0)
        } else {
            dataBind.rootLayout.visibility = View.GONE
            dataBind.rootLayout.updatePadding(bottom = 0)
            dataBind.recyclerView.updatePadding(bottom = navigationBarHeight)
        }
        showHideBottomLine()
    }

    /**
     * Runs the action when the member can use the feature. Otherwise it shows the message, with an
     * upgrade-remind action only when canSendUpgradeRemind allows it.
     */
    private fun runOrRemind(info: MemberBasicInfo, message: String, action: () -> Unit) {
        if (detailViewModel.hasUsableFeature(info)) {
            action.invoke()
        } else if (detailViewModel.canSendUpgradeRemind(info)) {
            showSnackBar(message, getString(R.string.member_remind_upgrade), View.OnClickListener {
                detailViewModel.sendUpdateRemind(info.userId)
            })
        } else {
            showSnackBar(message)
        }
    }

    /**
     * Reads as (not visible and not enabled) or hidden. For example, a member with feature two
     * enabled but not visible still gets the card unless card type 2 is hidden. In sell mode, a
     * separate sell-mode loader replaces the normal one.
     */
    private fun loadAppUsageCard(info: MemberBasicInfo, usageInfo: MemberAppUsageInfo?, refresh: Boolean) {
        if (!detailViewModel.isFeatureTwoVisible(info) && !detailViewModel.isFeatureTwoEnabled(info) ||
            MemberCardSortManager.isHideCardType2()
        ) {
            appUsageData = null
        } else {
            if (appUsageData == null) {
                appUsageData = MemberAppUsageData(memberOriginInfo, usageInfo, appUsageViewModel)
            }
            if (refresh) {
                if (SellModeUtils.isSellModeEnabled(BaseApplication.getAppContext())) {
                    appUsageViewModel.selectSellUsage(memberOriginInfo)
                } else {
                    appUsageViewModel.loadAppUsageData(memberOriginInfo)
                }
            }
        }
    }

    /**
     * Starts from the view model's current bean, or a new one, and clears its two detail fields
     * before showing it. That bean is the same object the LiveData holds, so those fields are
     * cleared there too until the next load.
     */
    private fun loadHealthCard(info: MemberBasicInfo) {
        if (detailViewModel.isFitnessEnabled(info) && !MemberCardSortManager.isHideCardType6()) {
            val value = healthViewModel.healthData.value ?: HealthDataBean()
            value.queryLimitDetail = null
            value.clientFitnessCapacityDetail = null
            AppLog.info(
                TAG,
                "loadHealthView " + info.sharedFitness + " " + healthViewModel.healthData.value.toString() + " " +
                    value.clientFitnessCapacityDetail
            )
            if (healthData == null) {
                healthData = MemberHealthData(
                    memberOriginInfo,
                    value,
                    info.sharedFitness,
                    healthViewModel,
                    detailViewModel.isChildOfCurrentUser(info)
                )
            } else {
                healthData?.item = value
                healthData?.cardIndex = info.sharedFitness
                healthData?.isChild = detailViewModel.isChildOfCurrentUser(info)
            }
            if (SellModeUtils.isSellModeEnabled(BaseApplication.getAppContext())) {
                healthViewModel.loadSellDataHealth(info)
            } else {
                healthViewModel.updateHealthData(info)
            }
        } else {
            healthData = null
        }
    }

    /**
     * Acts only while the last error code is 6008006 and the intent supplied a name; confirming
     * the dialog refreshes the member.
     */
    private fun checkShowChildTransferDialog() {
        val code = detailViewModel.errorCodeLiveData.value
        if (code != null && code == 6008006) {
            AppLog.debug(TAG, "CHILD_TRANSFER_TEEN")
            intentUserName?.let {
                showNotChildDialog(it) {
                    detailViewModel.refreshMemberInfo(memberOriginInfo)
                }
            }
        }
    }

    /**
     * Shows the hide-all card when countFeatures is non-zero and sortList has exactly that many
     * entries. For example, countFeatures 2 with 2 entries gives the card; 0 features never does.
     */
    private fun loadHideAllDataCard(info: MemberBasicInfo) {
        AppLog.debug(
            TAG,
            "loadHideAllDataView--" + (detailViewModel.countFeatures(info) != 0) + (hideAllData == null) +
                "---" + (detailViewModel.sortList.size == detailViewModel.countFeatures(info))
        )
        val hiddenCount = detailViewModel.countFeatures(info)
        hideAllData = if (hiddenCount != 0 && detailViewModel.sortList.size == detailViewModel.countFeatures(info)) {
            MemberHideAllData(
                memberOriginInfo,
                resources.getString(R.string.member_detail_hide_all_data),
                detailViewModel
            )
        } else {
            null
        }
    }

    /**
     * Each location update goes through onLocationUpdated, which applies the same visibility rules
     * as loadLocationCard.
     */
    fun observeLocation() {
        BaseApplication.getAppContext()
        locationViewModel.getLocationLiveData().observe(viewLifecycleOwner) { data ->
            AppLog.debug(TAG, "map lo update $data")
            onLocationUpdated(data)
        }
    }

    /**
     * Refreshes unless the loaded info already has the same subscribe content; with no info
     * loaded, it always refreshes.
     */
    override fun onPermissionRequested(content: Int) {
        detailViewModel.memberInfoLiveData.value?.let {
            if (it.subscribeContent != content) {
                detailViewModel.refreshMemberInfo(memberOriginInfo)
            }
        } ?: run {
            detailViewModel.refreshMemberInfo(memberOriginInfo)
        }
    }

    /**
     * A click 300 ms after an accepted one is dropped; since dropped clicks do not move
     * lastClickTime, a click at 600 ms is accepted. Type 0 comes from the header card's buttons,
     * type 4 from the bottom buttons and permission view, and type 7 with secondText sends a share
     * invite.
     */
    override fun onChanged(type: Int, viewId: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime < 500L) {
            AppLog.debug(TAG, "onClick, duplicate click return")
            return
        }
        AppLog.debug(TAG, "onClick")
        lastClickTime = currentTimeMillis
        if (type == 0) {
            if (viewId == R.id.layout_detail_member_avatar) {
                showRemarkDialog()
            } else if (viewId == R.id.layout_detail_member_call) {
                StatUtil.reportSingleKey(BaseApplication.getAppContext(), "event_click_call")
                callMember()
            } else if (viewId == R.id.layout_detail_member_assist) {
                startAssistant()
            } else if (viewId == R.id.layout_detail_member_message) {
                activity?.let {
                    StatUtil.reportSingleKey(it, "event_id_click_leaveMessage")
                }
                startLeaveMessage()
            }
        } else if (type == 4) {
            if (viewId == dataBind.secondaryButton.id) {
                if (SellModeUtils.isSellModeEnabled(BaseApplication.getAppContext())) {
                    CancelPrevToast.showToastRes(BaseApplication.getAppContext(), CommonR.string.function_not_available)
                    return
                }
                shareDataInvite()
            } else if (viewId == dataBind.primaryButton.id) {
                if (SellModeUtils.isSellModeEnabled(BaseApplication.getAppContext())) {
                    CancelPrevToast.showToastRes(BaseApplication.getAppContext(), CommonR.string.function_not_available)
                    return
                }
                if (!BrandUtils.isVendorDevice(BrandUtils.getCurrentBrand())) {
                    showThirdNonSupportDialog(GuardR.string.third_brand_self_not_support)
                    return
                }
                shareDataOrPermission()
            } else if (viewId == R.id.member_permission_view) {
                showPermissionPanel()
            }
        } else if (type == 7 && viewId == MemberViewIds.secondText) {
            if (SellModeUtils.isSellModeEnabled(BaseApplication.getAppContext())) {
                CancelPrevToast.showToastRes(BaseApplication.getAppContext(), CommonR.string.function_not_available)
                return
            }
            detailViewModel.memberInfoLiveData.value?.let { value ->
                if (!BrandUtils.isVendorDevice(value.brand)) {
                    showThirdNonSupportDialog(GuardR.string.third_brand_member_not_support)
                    return
                }
                val message = getString(
                    R.string.member_share_data_invite_message,
                    value.userName,
                    getFamilyAppName(context)
                )
                runOrRemind(value, message) {
                    detailViewModel.sendShareDataInvite(value.userId)
                }
            }
        }
    }

    /**
     * Only button 0 sends a request. For example, ticks [true, false, true] give 1, then 1 and
     * 0xfd = 1, then 1 | 4 = 5; ticks [false, true, true] give 0, 2, then 6. Whether permission
     * was requested before and the child flag come from the loaded info.
     */
    override fun onBottomButtonClick(button: Int) {
        AppLog.debug(TAG, "onButtonClicked $button")
        if (button == 0) {
            val permissions = checkedPermissions
            val locationMask = if (permissions[0]) 1 else 0
            val appUsageMask = if (permissions[1]) locationMask or 2 else locationMask and 0xfd
            val mask = if (permissions[2]) appUsageMask or 4 else appUsageMask and 0xfb
            val originInfo = memberOriginInfo
            detailViewModel.memberInfoLiveData.value?.let { value ->
                StatUtil.reportPermission(BaseApplication.getAppContext(), "event_request_permission", mask)
                detailViewModel.requestFollowPermission(
                    detailViewModel.hasRequestedPermission(value),
                    detailViewModel.isChildOfCurrentUser(value),
                    mask,
                    0,
                    originInfo,
                    value
                )
            }
        }
    }

    /**
     * For request 18847 with RESULT_OK, the sharing status is queried on IO in the activity's
     * scope; the returned value is not used in this method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 18847 && resultCode == Activity.RESULT_OK) {
            // The status query runs on a background dispatcher in the activity's scope.
            activity?.lifecycleScope?.launch(Dispatchers.IO) {
                AssistantSdkManager.getSharingStatus()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Enables the panel's button only while at least one box differs from the snapshot. For
     * example, with initial [true, false, false], ticking index 1 enables it, and unticking it
     * again disables it.
     */
    override fun onChecked(index: Int, checked: Boolean) {
        checkedPermissions[index] = checked
        var changed = false
        for (i in initialPermissions.indices) {
            if (initialPermissions[i] != checkedPermissions[i]) {
                changed = true
                break
            }
        }
        AppLog.debug(TAG, "enableButton $permissionPanel $changed")
        permissionPanel?.enableButton(0, changed)
    }

    /**
     * The button helper is told about the new configuration, and the divider check is run again
     * because the list bounds may change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        buttonLayoutHelper?.onConfigurationChanged(newConfig)
        showHideBottomLine()
    }

    /**
     * sortLauncher is registered before super.onCreate, as registration must happen before the
     * fragment starts. A changed sort order triggers a refresh. initData must run before the
     * handler can be used, because the handler reads memberOriginInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        sortLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == DataSortActivity.RESULT_OK_CHANGED) {
                detailViewModel.refreshMemberInfo(memberOriginInfo)
            }
        }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        initData()
        InstructionManager.addListener(243001, instructionHandler)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        AppLog.info(TAG, "onCreateOptionsMenu " + (menu is androidx.appcompat.view.menu.MenuBuilder))
        inflater.inflate(R.menu.member_detail_menu, menu)
    }

    /**
     * Keeps the binding in dataBind, which every later view step reads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMemberDetailBinding>(
            inflater,
            R.layout.fragment_member_detail,
            container,
            false
        )
        dataBind = binding
        return dataBind.root
    }

    /**
     * Dismisses dialogs, removes both instruction listeners, recycles the WebViewWrapper and
     * releases the button helper, so none of them outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        deleteDialog?.dismiss()
        tipsDialog?.dismiss()
        infoDialog?.dismiss()
        permissionPanel?.dismissPanel()
        memberDetailInstructionManager.removeListener(this)
        InstructionManager.removeListener(243001, instructionHandler)
        webViewWrapper?.recycle()
        thirdNonSupportDialog?.dismiss()
        thirdNonSupportDialog = null
        buttonLayoutHelper?.release()
    }

    /**
     * In sell mode every item shows the "not available" toast. Sort opens DataSortActivity with
     * the member's hidden and sorted lists, except when subscribeContent is 8 and sharedFitness is
     * 32, or when no feature is available; both of those show the same toast.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLog.info(TAG, "onOptionsItemSelected " + item.itemId)
        if (SellModeUtils.isSellModeEnabled(BaseApplication.getAppContext())) {
            CancelPrevToast.showToastRes(BaseApplication.getAppContext(), CommonR.string.function_not_available)
            return super.onOptionsItemSelected(item)
        }
        val itemId = item.itemId
        if (itemId == R.id.menu_share_invite) {
            shareDataInvite()
        } else if (itemId == R.id.menu_share_data) {
            if (!BrandUtils.isVendorDevice(BrandUtils.getCurrentBrand())) {
                showThirdNonSupportDialog(GuardR.string.third_brand_self_not_support)
                return super.onOptionsItemSelected(item)
            }
            shareDataOrPermission()
        } else if (itemId == R.id.menu_delete) {
            showDeleteDialog()
        } else if (itemId == R.id.menu_sort) {
            detailViewModel.memberInfoLiveData.value?.let { value ->
                if (value.subscribeContent == 8 && value.sharedFitness == 32) {
                    CancelPrevToast.showToastText(
                        requireContext(),
                        resources.getString(R.string.member_sort_data_not_share_toast)
                    )
                } else if (!detailViewModel.isNoFeatureAvailable(value)) {
                    val hideList = MemberCardSortManager.getHideList(value.userId)
                    val showList = MemberCardSortManager.getSortedPosition(value.userId)
                    val intent = Intent(activity, DataSortActivity::class.java)
                    intent.putExtra("key_hide_data_list", hideList as Serializable)
                    intent.putExtra("key_show_data_list", showList as Serializable)
                    intent.putExtra("key_member_info", value)
                    sortLauncher?.launch(intent)
                } else {
                    CancelPrevToast.showToastText(
                        requireContext(),
                        resources.getString(R.string.member_sort_data_not_share_toast)
                    )
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stops the status polling started in listenerToAssistantStatus; onResume starts listening
     * again.
     */
    override fun onPause() {
        super.onPause()
        assistantJob?.cancel()
    }

    /**
     * Delete stays hidden until selfMemberLiveData reports the current user as a manager.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        AppLog.info(TAG, "onPrepareOptionsMenu")
        menu.findItem(R.id.menu_delete)?.isVisible = isManager
    }

    /**
     * Skipped when initData failed, since the activity is already finishing.
     */
    override fun onResume() {
        super.onResume()
        if (!::memberOriginInfo.isInitialized) return
        listenerToAssistantStatus()
    }

    /**
     * Collects the labels of the types not currently shared, in the order location, app usage,
     * security, health. The app-usage label is chosen between two strings by getFamilyAppString.
     * The text is picked by how many labels there are, and 0 gives "".
     */
    fun getPermissionDesc(basicInfo: MemberBasicInfo): String {
        val list = ArrayList<String>()
        if (!detailViewModel.isLocationEnabled(basicInfo)) {
            list.add(requireContext().getString(CommonR.string.data_type_location))
        }
        if (!detailViewModel.isFeatureTwoVisible(basicInfo, true)) {
            list.add(
                getFamilyAppString(
                    context,
                    CommonR.string.data_type_app_usage,
                    CommonR.string.data_type_screen_time
                )
            )
        }
        if (!detailViewModel.isFeatureFourAllowed(basicInfo, true)) {
            list.add(requireContext().getString(CommonR.string.data_type_security))
        }
        if (!detailViewModel.isFitnessEnabled(basicInfo)) {
            list.add(requireContext().getString(CommonR.string.data_type_health))
        }
        return when (list.size) {
            1 -> requireContext().resources.getString(R.string.member_permission_desc_one, list[0])
            2 -> requireContext().resources.getString(R.string.member_permission_desc_two, list[0], list[1])
            3 -> requireContext().resources.getString(
                R.string.member_permission_desc_three,
                list[0],
                list[1],
                list[2]
            )
            4 -> requireContext().resources.getString(
                R.string.member_permission_desc_four,
                list[0],
                list[1],
                list[2],
                list[3]
            )
            else -> ""
        }
    }

    // Handles the operation passed in by the launching intent once the page is started.
    private fun processCard() {
        // launchWhenStarted holds the work until the fragment is started, so the call or assistant
        // opens with a visible page. This runs on every member-info emission, but nextOp is ""
        // after the first, so later runs do nothing.
        lifecycleScope.launchWhenStarted {
            AppLog.debug(TAG, "onViewCreated: $nextOp")
            when (nextOp) {
                "video" -> showToast(getString(CommonR.string.common_video_call_tips))
                "dial" -> callMember()
                "assist" -> {
                    val status = AssistantSdkManager.getSharingStatus()
                    if (!AssistantSdkManager.isInSharingCode(status)) {
                        startAssistant()
                    }
                }
            }
            // Cleared for every value, including unknown ones.
            nextOp = ""
        }
    }

    private fun onScreenStatusChanged(status: UIConfig.Status) {
    }

    /**
     * A network error shows a toast. Otherwise the code goes to the remark dialog, and success
     * copies the new name into memberOriginInfo, the intent extra for a re-created fragment, and
     * the header card, then closes the dialog.
     */
    private fun observeRemark() {
        detailViewModel.remarkNameResultLiveData.observe(viewLifecycleOwner) { code ->
            if (NetworkUtils.isNetworkError(code)) {
                showNetworkInvalidToast()
            } else {
                remarkDialog?.setModifyRemarkResultCode(code)
                if (code == 0) {
                    detailViewModel.memberInfoLiveData.value?.userName?.let { userName ->
                        memberOriginInfo.userName = userName
                        activity?.intent?.putExtra("userName", userName)
                        memberInfoData.item!!.userName = userName
                        adapter.addItem(memberOriginInfo.userId, memberInfoData)
                        adapter.refreshItem(memberOriginInfo.userId, 0)
                    }
                    remarkDialog?.dismissDialog()
                }
            }
        }
    }

    /**
     * The async status redraws the header card. While sharing is active and no polling job is
     * running, a job on IO keeps checking, then posts the final status to the card on Main.
     */
    private fun listenerToAssistantStatus() {
        AssistantSdkManager.getSharingStatusAsync(object : StatusCallback {
            override fun onStatus(status: Int) {
                updateAssistStatus(status)
                if (AssistantSdkManager.isInSharingCode(status)) {
                    // Prevents a second polling loop when onResume runs while one is still active.
                    if (assistantJob == null || assistantJob?.isActive == false) {
                        assistantJob = lifecycleScope.launch(Dispatchers.IO) {
                            // Polls every 2 s until the sharing ends.
                            var current = AssistantSdkManager.getSharingStatus()
                            while (AssistantSdkManager.isInSharingCode(current)) {
                                delay(2000L)
                                current = AssistantSdkManager.getSharingStatus()
                            }
                            withContext(Dispatchers.Main) {
                                updateAssistStatus(current)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Always false for this page.
     */
    fun isEditMode(): Boolean {
        return false
    }

    /**
     * This page draws the app bar over the card list, not the legacy layout, so back is never
     * swallowed.
     */
    fun isLegacyLayout(): Boolean = false

    /**
     * All view setup depends on memberOriginInfo, so nothing is built when initData could not set
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!::memberOriginInfo.isInitialized) return
        init()
    }
}
