/*
 * Shows one family member's detail screen. It reads the family id and user id from the host
 * activity's intent, loads the member through four view models, and shows or hides cards inflated
 * on demand (location, app usage, security, permission request, tips, network error) according to
 * the member's subscription state. The basic-info observer drives the screen: each new value
 * rebinds the info card, decides which cards appear, starts each visible card's own load and
 * refreshes the toolbar menu. The fragment also listens to the permission panel, the member
 * manager and card clicks, and turns them into activity launches, calls, dialogs and view-model
 * requests. memberInfo is the shared record every observer writes into, and initData must set
 * originInfo in onCreate before the view-building steps read it.
 */
package com.coloros.familyguard.detail

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.coloros.familyguard.R
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.base.ui.refresh.BounceHeaderHelper
import com.coloros.melrelio.common.base.ui.refresh.DefaultHeader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.log.privacy.SensitiveInfoFormatter
import com.coloros.familyguard.common.permission.PermissionUtils
import com.coloros.familyguard.common.statistics.Analytics
import com.coloros.familyguard.common.utils.COUIBottomSheetDialogBuilder
import com.coloros.familyguard.common.utils.CoroutineScopes
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.familyguard.common.utils.ToastUtils
import com.coloros.melrelio.databinding.FragmentMemberDetailBinding
import com.coloros.melrelio.databinding.MemberDetailAppUsageCardViewStubBinding
import com.coloros.melrelio.databinding.MemberDetailLocationCardViewStubBinding
import com.coloros.melrelio.databinding.MemberDetailNetworkCardViewStubBinding
import com.coloros.familyguard.databinding.MemberDetailPermissionCardViewStubBinding
import com.coloros.familyguard.databinding.MemberDetailSecurityCardViewStubBinding
import com.coloros.familyguard.databinding.MemberDetailTipsCardViewStubBinding
import com.coloros.familyguard.detail.assistant.AssistantStatusRepository
import com.coloros.familyguard.detail.assistant.ScreenShareAssistant
import com.coloros.melrelio.detail.bean.MemberBasicInfo
import com.coloros.melrelio.detail.bean.MemberInfo
import com.coloros.melrelio.detail.bean.MemberOriginInfo
import com.coloros.melrelio.detail.bean.ModifyPhoneRequest
import com.coloros.melrelio.detail.bean.ModifyRemarkNameRequest
import com.coloros.melrelio.detail.bean.PermissionItemData
import com.coloros.familyguard.detail.manager.MemberManager
import com.coloros.familyguard.detail.remark.RemarkDialog
import com.coloros.familyguard.detail.ui.card.CardClickListener
import com.coloros.familyguard.detail.ui.card.MemberDetailAppUsageCardView
import com.coloros.familyguard.detail.ui.card.MemberDetailInfoCardView
import com.coloros.familyguard.detail.ui.card.MemberDetailLocationCardView
import com.coloros.familyguard.detail.ui.card.MemberDetailNetworkView
import com.coloros.familyguard.detail.ui.card.MemberDetailPermissionCardView
import com.coloros.familyguard.detail.ui.card.MemberDetailSecurityCardView
import com.coloros.familyguard.detail.ui.card.MemberDetailTipsCardView
import com.coloros.familyguard.detail.viewmodel.MemberAppUsageViewModel
import com.coloros.familyguard.detail.viewmodel.MemberDetailViewModel
import com.coloros.familyguard.detail.viewmodel.MemberLocationViewModel
import com.coloros.familyguard.detail.viewmodel.MemberSecurityViewModel
import com.coloros.melrelio.leavemessage.ui.activity.LeaveMessageActivity
import com.coloros.familyguard.map.FenceActivity
import com.coloros.familyguard.map.utils.AddressResolver
import com.coloros.timemanagement.ui.UsageActivity
import com.garberex.appcompat.dialog.app.COUIAlertDialog
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.dialog.panel.COUIPanelFragment
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig
import com.oplus.sharescreen.sdk.StatusCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as its own panel, member-manager and card-click listener, so each callback below routes
 * back into this fragment's view models and cards.
 */
class MemberDetailFragment : Fragment(), PermissionPanelFragment.PanelListener, MemberManager.MemberManagerListener,
    CardClickListener {

    /**
     * Assigned in onCreateView. Every card accessor goes through it, so reading it before the view
     * is inflated throws.
     */
    lateinit var dataBind: FragmentMemberDetailBinding
    /**
     * Mirrors the selfMember value's isManager flag and decides whether the remove_member menu
     * item is visible. It starts false, so the item stays hidden until the self member has loaded.
     */
    private var isManager = false
    private var alertDialog: COUIAlertDialog? = null
    private var removeDialog: COUIAlertDialog? = null
    private lateinit var memberDetailViewModel: MemberDetailViewModel
    private lateinit var memberLocationViewModel: MemberLocationViewModel
    private lateinit var memberAppUsageViewModel: MemberAppUsageViewModel
    private lateinit var memberSecurityViewModel: MemberSecurityViewModel
    /**
     * Set only by initData. It stays null when the intent lacks usable ids; in that case the
     * activity is already finishing, and every later use is guarded with a null check.
     */
    var originInfo: MemberOriginInfo? = null
        private set
    /**
     * Holds the remove-member confirmation. It is dismissed before a bottom sheet opens, so the
     * two never overlap.
     */
    private var confirmDialog: COUIAlertDialog? = null
    /**
     * The most recently built permission panel. onItemChecked enables or disables its first button
     * through this reference.
     */
    private var permissionPanel: PermissionPanelFragment? = null
    /**
     * Holds the phone-input sheet. While it is showing, later calls only replace its number
     * instead of building a second sheet.
     */
    private var bottomSheetBuilder: COUIBottomSheetDialogBuilder? = null
    private var bottomSheetFragment: COUIBottomSheetDialogFragment? = null
    /**
     * Holds the status-polling coroutine. onPause cancels it, and the status callback starts a new
     * one only when none is active.
     */
    private var job: Job? = null
    /**
     * Non-null once registered. observeScreenStatus checks it, so repeated resumes never add a
     * second callback.
     */
    private var statusCallback: StatusCallback? = null

    /**
     * Both launchers are registered in registerLaunchers during onViewCreated. That comes before
     * the fragment is started, which is when activity-result registration is required to happen.
     */
    private var contactPermissionLauncher: ActivityResultLauncher<String>? = null
    private var pickContactLauncher: ActivityResultLauncher<Void?>? = null

    /**
     * The last bottom navigation-bar inset. It is used as the scroll view's bottom padding by both
     * the layout listener and the insets listener.
     */
    private var navigationBarBottom = 0
    /**
     * Index 0 is the basic, 1 the extra and 2 the premium permission, as combined in
     * onBottomButtonClicked.
     */
    private var permissionChecked = booleanArrayOf(false, false, false)
    /**
     * Snapshot of permissionChecked taken when the panel is built. The panel's button is enabled
     * only while the two arrays differ.
     */
    private var lastPermissionChecked = booleanArrayOf(false, false, false)

    /**
     * Aggregate of basic, location, app-usage and security data filled in by the observers. It is
     * passed whole to the location and security loads and to screen sharing.
     */
    val memberInfo = MemberInfo()

    /**
     * Last applied responsive status. It starts at UNKNOWN so that the first real status is always
     * applied.
     */
    private var uiStatus: UIConfig.Status = UIConfig.Status.UNKNOWN

    companion object {
        private const val TAG = "MemberDetailFragment"
        /**
         * Request code matched in onActivityResult.
         */
        private const val CALL_CONTACT = 18847
    }

    /**
     * Enabling the options menu makes onCreateOptionsMenu and onPrepareOptionsMenu run. initData
     * runs here, before any view exists, so originInfo is ready when initViews needs it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        initData()
    }

    /**
     * Reads the member identity from the host intent. A missing or empty userId, or a familyId
     * left at the default of -1, finishes the activity and leaves originInfo null. For example, an
     * intent without "familyId" makes getLongExtra return -1, so the check below finishes the
     * activity.
     */
    fun initData() {
        var familyId: Long? = null
        var userId: String? = null
        var clientUserPhoto: String? = null
        var clientUserName: String? = null
        try {
            activity?.intent?.run {
                familyId = getLongExtra("familyId", -1)
                userId = getStringExtra("userId")
                clientUserPhoto = getStringExtra("photo")
                // The key "userName" is written again in the remark result observer. Both places
                // must use the same key.
                clientUserName = getStringExtra("userName")
            }
        } catch (e: Exception) {
            // If reading the extras throws, the values read so far are kept and any still-null
            // ones make the check below end the activity.
            AppLog.error(TAG, "initData error $e")
        }
        AppLog.debug(TAG, "init data：${SensitiveInfoFormatter.format("user $familyId $userId $clientUserName")}")
        if (TextUtils.isEmpty(userId) || familyId == null || familyId == -1L) {
            AppLog.error(TAG, "familyid null or -1, finish")
            activity?.finish()
            return
        }
        // The check above guarantees both familyId and userId are non-null here. Photo and name
        // may still be null.
        originInfo = MemberOriginInfo(familyId!!, userId!!, clientUserPhoto, clientUserName)
        memberInfo.originInfo = originInfo
        AddressResolver.init(context)
    }

    /**
     * Inflates through data binding without attaching, because the fragment manager adds the
     * returned root to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBind = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_member_detail,
            container,
            false
        )
        return dataBind.root
    }

    override fun onResume() {
        super.onResume()
        // The first resume registers the assist status callback. Each resume reloads the security card.
        observeScreenStatus()
        refreshSecurityCard()
    }

    override fun onPause() {
        super.onPause()
        // Stops status polling while the screen is not in the foreground. The next assist status
        // update can start it again.
        job?.cancel()
    }

    /**
     * Must run after onCreateView, because the observers use viewLifecycleOwner, which exists only
     * while the view does. Those observers are dropped when the view is destroyed. The view models
     * are scoped to this fragment.
     */
    private fun initViewModels() {
        memberDetailViewModel = ViewModelProvider(this).get(MemberDetailViewModel::class.java)
        memberLocationViewModel = ViewModelProvider(this).get(MemberLocationViewModel::class.java)
        memberAppUsageViewModel = ViewModelProvider(this).get(MemberAppUsageViewModel::class.java)
        memberSecurityViewModel = ViewModelProvider(this).get(MemberSecurityViewModel::class.java)


        // Each basic-info update first hides both tips, then re-evaluates the network card, then
        // shows or hides each card. A card's data is loaded only when that card ends up visible.
        // For example, a member subscribed only to basic content gets the location card and a
        // location load, while the app-usage and security cards are hidden.
        memberDetailViewModel.memberBasicInfo.observe(viewLifecycleOwner) { basic ->
            memberInfo.basicInfo = basic
            infoCardView.bind(basic)
            AppLog.debug(TAG, "gone all not info tips")
            updateTipsVisibility(false)
            updateCardVisibility()
            // 4、更新会员的卡片
            if (updateLocationVisibility(basic)) {
                memberLocationViewModel.loadMemberLocation(memberInfo)
            }
            // The app-usage load needs originInfo, so nothing loads if initData failed even when
            // the card is shown.
            if (updateAppUsageVisibility(basic)) originInfo?.let {
                memberAppUsageViewModel.loadAppUsageData(
                    it
                )
            }
            if (updateSecurityVisibility(basic)) {
                memberSecurityViewModel.loadSecurityInfo(memberInfo)
            }
            updatePermissionVisibility(basic)
            infoCardView.setAssistSelected(true)
            // 5、刷新ToolBar
            activity?.invalidateOptionsMenu()
        }

        // The battery value is stored only when basic info has already arrived, but the info card
        // is updated in either case.
        memberDetailViewModel.battery.observe(viewLifecycleOwner) { electricity ->
            memberInfo.basicInfo?.electricity = electricity
            infoCardView.updateBattery(electricity)
        }

        // Reacts only after basic info has loaded. The card is rebound only while app usage is
        // subscribed. When a final result (waiting false) has an empty hourly list, the second tip
        // appears. A non-empty list hides only the second tip. A waiting result with an empty list
        // leaves the tips unchanged.
        memberAppUsageViewModel.appUsageData.observe(viewLifecycleOwner) { appUsage ->
            memberInfo.appUsageInfo = appUsage

            memberDetailViewModel.memberBasicInfo.value?.let { basicInfo ->
                if (updateAppUsageVisibility(basicInfo)) {
                    appUsageCardView?.bindUsageInfo(appUsage)
                }

                // show tips
                if (!appUsage.waiting) {
                    if (appUsage.hourUsageList.isEmpty()) {
                        updateTipsVisibility(true)
                        tipsCardView?.displaySecondTips(getString(R.string.member_detail_tips_real_usagestats_invalid))
                        AppLog.info(TAG, "show usage stats not fetched tips")
                    } else {
                        AppLog.info(TAG, "not last response, appUsage.waiting = ${appUsage.waiting}")
                    }
                } else {
                    AppLog.info(TAG, "waiting the last response. not show tips")
                }

                // handle tips
                if (appUsage.hourUsageList.isNotEmpty()) {
                    AppLog.info(TAG, "gone usage stats not fetched tips")
                    // Passing hideSecondTips alone leaves the location tip as it is.
                    updateTipsVisibility(false, hideSecondTips = true)
                }
            }
        }

        // Security data is always stored in memberInfo, but the card is bound only while premium
        // content is subscribed.
        memberSecurityViewModel.securityInfoLiveData.observe(viewLifecycleOwner) {
            memberInfo.securityInfo = it
            memberDetailViewModel.memberBasicInfo.value?.let { basicInfo ->
                if (updateSecurityVisibility(basicInfo)) {
                    securityCardView?.bindMemberInfo(memberInfo)
                }
            }
        }

        // Location updates are ignored until basic info is loaded and basic content is subscribed.
        // A locationStatus of -1 shows the location tip; any other value hides only that tip.
        memberLocationViewModel.locationLiveData.observe(viewLifecycleOwner) { info ->
            AppLog.debug(TAG, "map lo update $info")
            memberInfo.basicInfo?.let {
                if (memberDetailViewModel.isSubscribedBasic(it)) {
                    locationCardView?.bindLocation(info)
                    if (info.locationStatus == -1) {
                        updateTipsVisibility(true)
                        tipsCardView?.displayTips(getString(R.string.member_detail_tips_real_location_invalid))
                        AppLog.info(TAG, "show location info not fetched tips")
                    } else {
                        AppLog.info(TAG, "gone location info not fetched tips")
                        updateTipsVisibility(false, true, false) // hide only location tips
                    }
                }
            }
        }

        // Turns request outcomes into UI. Code 6 reloads the member, 2 and 3 show the sent or
        // failed toast, and 6008003 shows the limit toast. Any other code shows a toast only when
        // NetworkUtils classes it as a network failure.
        memberDetailViewModel.requestCode.observe(viewLifecycleOwner) { code ->
            AppLog.debug(TAG, "requestPermissionCode $code")
            when (code) {
                6 -> {
                    originInfo?.let { origin -> memberDetailViewModel.refreshMemberInfo(origin) }
                }

                6008003 -> {
                    showPermissionLimitToast()
                }

                3 -> {
                    showPermissionRequestResult(false)
                }

                2 -> {
                    showPermissionRequestResult(true)
                }

                else -> {
                    if (NetworkUtils.isNetworkInvalid(code)) {
                        showNetworkInvalidToast()
                    }
                }
            }
        }

        memberDetailViewModel.errorCode.observe(viewLifecycleOwner) {
            // updateCardVisibility reads the current errorCode value itself, so the emitted value
            // is not passed along.
            updateCardVisibility()
        }

        // A network-failure result keeps the screen open and shows a toast. Any other result
        // closes the activity.
        memberDetailViewModel.removeResult.observe(viewLifecycleOwner) {
            val act = activity ?: return@observe
            if (NetworkUtils.isNetworkInvalid(it)) {
                showNetworkInvalidToast()
            } else {
                act.finish()
            }
        }

        // Only a network failure gets a visible response here.
        memberDetailViewModel.modifyPhoneResult.observe(viewLifecycleOwner) {
            activity ?: return@observe
            if (NetworkUtils.isNetworkInvalid(it)) {
                showNetworkInvalidToast()
            }
        }

        // Dials the phone held in the current basic info, not a value carried by the trigger.
        // Nothing happens when the fragment is detached or no phone is loaded.
        memberDetailViewModel.callPhoneTrigger.observe(viewLifecycleOwner) {
            val ctx = context ?: return@observe
            val phoneNumber = memberDetailViewModel.memberBasicInfo.value?.phone ?: return@observe
            callPhone(ctx, phoneNumber)
        }

        originInfo?.let {
            // Requested before observing. LiveData hands the latest value to a new observer, so a
            // result that arrives first is not lost.
            memberDetailViewModel.loadSelfMember(it.familyId.toString())
        }
        memberDetailViewModel.selfMember.observe(viewLifecycleOwner) { self ->
            if (self.isManager != isManager) {
                isManager = self.isManager
                activity?.invalidateOptionsMenu()
            }
        }

        // observe leave fence
        MemberManager.leaveFenceLiveData.observe(viewLifecycleOwner) {
            AppLog.info(TAG, "leave fence notify")
            // Any fence-leave notification reloads the whole member, which re-runs every card
            // decision in the basic-info observer.
            originInfo?.let { origin -> memberDetailViewModel.refreshMemberInfo(origin) }
        }

        // Observed with the activity as owner, so this observer follows the activity's lifetime
        // rather than the view's. Repeats of the same status are skipped by comparing with
        // uiStatus. activity!! throws if the fragment is not attached.
        ResponsiveUIConfig.getDefault(activity).uiStatus.observe(activity!!) { status ->
            AppLog.debug(TAG, "screen notify changed $uiStatus $status")
            if (status != uiStatus) {
                uiStatus = status
                applyUiStatus(status)
            }
        }

        observeRemarkResult()

        // listener modify updated
        MemberManager.addListener(this)
    }

    /**
     * The info card always relayouts. The permission card relayouts only while visible; when its
     * stub is not inflated, the accessor is null and it is skipped.
     */
    private fun applyUiStatus(status: UIConfig.Status) {
        infoCardView.refreshLayoutAfterScreenChange(status)
        permissionCardView?.run {
            if (visibility == View.VISIBLE) {
                refreshLayout(status)
            }
        }
    }

    /**
     * The dialog from the latest showRemarkDialog call. The remark result observer reports to it
     * and dismisses it.
     */
    private var remarkDialog: RemarkDialog? = null
    private fun observeRemarkResult() {
        // On code 0, the new name is copied into originInfo, the host intent and the info card,
        // and the dialog is dismissed. Any other non-network code is passed to showResult and the
        // dialog stays open.
        memberDetailViewModel.remarkResult.observe(viewLifecycleOwner) {
            if (NetworkUtils.isNetworkInvalid(it)) {
                showNetworkInvalidToast()
            } else {
                remarkDialog?.showResult(it)
                if (it == 0) {
                    // Takes a fresh copy of the basic info so memberInfo carries the renamed user.
                    memberInfo.basicInfo = memberDetailViewModel.memberBasicInfo.value
                    memberInfo.basicInfo?.userName?.let {name ->
                        originInfo?.userName = name
                        activity?.intent?.putExtra("userName", name)
                        infoCardView.updateName(name)
                    }
                    remarkDialog?.dismissDialog()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything that needs the inflated view and viewLifecycleOwner starts here.
        initViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Order matters. Observers are attached first, then the toolbar, refresh layout and launchers
     * are set up, and only then is the member refresh requested, so its results land on observers
     * that already exist.
     */
    private fun initViews() {
        initViewModels()
        setupToolbar()
        setupRefreshLayout()
        registerLaunchers()
        // refresh member
        originInfo?.let { memberDetailViewModel.refreshMemberInfo(it) }
    }

    private val infoCardView: MemberDetailInfoCardView
        get() = dataBind.memberInfoView

    /**
     * Each stub-backed accessor is null until its stub is inflated, and also null if the binding
     * is not of the expected type.
     */
    private val locationCardView: MemberDetailLocationCardView?
        get() = dataBind.locationStub.binding?.run {
            (this as? MemberDetailLocationCardViewStubBinding)?.cardView
        }

    /**
     * Every read of this property runs resetTipViews on the card. For example, a single
     * updateTipsVisibility(false) call can reset the card several times.
     */
    private val tipsCardView: MemberDetailTipsCardView?
        get() = dataBind.tipsStub.binding?.run {
            (this as? MemberDetailTipsCardViewStubBinding)?.cardView?.apply {
                resetTipViews()
            }
        }

    private val appUsageCardView: MemberDetailAppUsageCardView?
        get() = dataBind.appUsageStub.binding?.run {
            (this as? MemberDetailAppUsageCardViewStubBinding)?.cardView
        }

    private val securityCardView: MemberDetailSecurityCardView?
        get() = dataBind.securityStub.binding?.run {
            (this as? MemberDetailSecurityCardViewStubBinding)?.cardView
        }

    private val networkCardView: MemberDetailNetworkView?
        get() = dataBind.networkStub.binding?.run {
            (this as? MemberDetailNetworkCardViewStubBinding)?.cardView
        }

    private val permissionCardView: MemberDetailPermissionCardView?
        get() = dataBind.permissionStub.binding?.run {
            (this as? MemberDetailPermissionCardViewStubBinding)?.cardView
        }

    /**
     * Records the toggle and compares all three entries with the snapshot. For example, with a
     * snapshot of [true,false,false], checking index 1 enables the button, and unchecking it again
     * disables it.
     */
    override fun onItemChecked(index: Int, checked: Boolean) {
        permissionChecked[index] = checked
        // only enabled changed, is hasChange
        var hasChange = false
        for (i in lastPermissionChecked.indices) {
            if (lastPermissionChecked[i] != permissionChecked[i]) {
                hasChange = true
                break
            }
        }
        // enable button of permission panel
        AppLog.debug(TAG, "enableButton $permissionPanel $hasChange")
        permissionPanel?.enableButton(0, hasChange)
    }

    /**
     * Only button 0 submits. The checks become a bitmask: 1 for basic, 2 for extra, 4 for premium;
     * the masks 0xfd and 0xfb clear bits 2 and 4. For example, [true,false,true] gives 1, then 1
     * and 0xfd = 1, then 1 or 4 = 5. Nothing is logged or sent unless both originInfo and basic
     * info are present.
     */
    override fun onBottomButtonClicked(index: Int) {
        AppLog.debug(TAG, "onButtonClicked $index")
        if (index != 0) {
            return
        }
        var extraPermissionSelect = false
        var premiumPermissionSelect = false
        val basicPermissionSelect = permissionChecked[0]
        if (permissionChecked[1]) extraPermissionSelect = true
        if (permissionChecked[2]) premiumPermissionSelect = true
        var requestContent = if (basicPermissionSelect) 1 else 0
        requestContent = if (extraPermissionSelect) requestContent or 2 else requestContent and 0xfd
        requestContent = if (premiumPermissionSelect) requestContent or 4 else requestContent and 0xfb
        originInfo?.let {
            memberInfo.basicInfo?.let {basic ->
                Analytics.logSubscribeContent(BaseApplication.instance(), requestContent)
                memberDetailViewModel.requestFollowPermission(requestContent, it, basic)
            }
        }
    }

    /**
     * cardType selects the card, and viewId selects the control within it. Type 0 carries the info
     * card's message, call and assist buttons. Unmatched pairs are ignored.
     */
    override fun onCardClick(cardType: Int, viewId: Int) {
        AppLog.debug(TAG, "onClick")
        when (cardType) {
            0 -> {
                when (viewId) {
                    R.id.iv_detail_member_message_view -> openLeaveMessage()
                    R.id.iv_detail_member_call_view -> callMember()
                    R.id.iv_detail_member_assist_view -> openScreenShare()
                }
            }

            1 -> {
                if (viewId == R.id.member_location_view) {
                    openLocationActivity()
                }
            }

            2 -> {
                if (viewId == R.id.member_app_usage_view) {
                    val basicInfo = memberDetailViewModel.memberBasicInfo.value
                    var isUsableContent = false
                    basicInfo?.let {
                        // Sent as the "timeLimit" extra. It stays false when basic info has not
                        // loaded.
                        isUsableContent = memberDetailViewModel.isUsableContentTwo(it)
                    }

                    openUsageActivity(isUsableContent)
                }
            }

            5 -> {
                when(viewId) {
                    R.id.tv_request_permission -> {
                        // Opens the same panel as the change_permission menu item. A fresh panel
                        // replaces the stored reference, so onItemChecked targets the new one.
                        val fragment = PermissionPanelFragment()
                        permissionPanel = fragment
                        showPermissionPanel(fragment)
                        showBottomSheet(fragment)
                    }

                    else -> {}
                }
            }

            6 -> {
                when (viewId) {
                    R.id.tv_ignore -> {
                        AppLog.info(TAG, "gone all not info tips, because ignore.")
                        // The default flags hide both tips, and the card is hidden once both are
                        // gone.
                        updateTipsVisibility(false)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Moves the activity's header view into the app bar, then waits for one layout pass to size
     * the pull-to-refresh header against the measured app bar. It also wires the bounce layout and
     * keeps bottom padding in step with the navigation bar.
     */
    private fun setupRefreshLayout() {
        val header = DefaultHeader(context)
        val headerView = (activity as? MemberDetailActivity)?.headerView
        headerView?.let {
            dataBind.appBarLayout.addView(
                headerView,
                0,
                headerView.layoutParams
            )
        }
        val vto = dataBind.appBarLayout.viewTreeObserver
        vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first call, so the padding and margins are computed once from the
                // first measurement.
                dataBind.appBarLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val scrollView = dataBind.svDetailMainView
                scrollView.setClipToPadding(false)
                // The top padding pushes content below the app bar, and clipToPadding false lets
                // content scroll under it.
                scrollView.setPadding(
                    0,
                    dataBind.appBarLayout.measuredHeight + scrollView.resources.getDimensionPixelOffset(R.dimen.category_top_padding),
                    0,
                    navigationBarBottom
                )
                val layoutParams = header.layoutParams as FrameLayout.LayoutParams
                // 头布局高度
                val headFixedHeight =
                    scrollView.resources.getDimensionPixelSize(R.dimen.default_height)
                // 头布局顶部间距
                val pullRefreshHeadTopPadding =
                    scrollView.resources.getDimensionPixelOffset(R.dimen.pull_refresh_head_top_padding)
                // 头布局底部间距
                val pullRefreshHeadBottomPadding =
                    scrollView.resources.getDimensionPixelOffset(R.dimen.pull_refresh_head_bottom_padding)
                // 最大下拉距离
                val distance =
                    scrollView.resources.getDimensionPixelOffset(R.dimen.pull_refresh_max_drag_distance)
                // 这个做是把头布局隐藏掉
                val vi =
                    dataBind.appBarLayout.measuredHeight - headFixedHeight - pullRefreshHeadTopPadding
                layoutParams.topMargin = vi
                header.requestLayout()
                dataBind.bounceLayout.setMDragDistanceThreshold(dataBind.appBarLayout.measuredHeight - vi + pullRefreshHeadBottomPadding)
                dataBind.bounceLayout.setMMaxDragDistance(dataBind.appBarLayout.measuredHeight - vi + distance / 2 - headFixedHeight / 2)
                // Scrolls up by the added top padding so the content starts at its top after the
                // padding change.
                dataBind.svDetailMainView.smoothScrollBy(
                    0,
                    -(dataBind.appBarLayout.measuredHeight + scrollView.resources.getDimensionPixelOffset(R.dimen.category_top_padding))
                )
            }
        })

        val bounceLayout = dataBind.bounceLayout
        bounceLayout.setBounceCallback2(
            BounceHeaderHelper(),
            bounceLayout.getChildAt(0)
        )
        bounceLayout.setLoadingView(
            header,
            dataBind.bounceLayout
        )
        bounceLayout.setEventForwardingHelper(BounceAlwaysAllow())
        bounceLayout.setBounceCallBack(RefreshBounceCallBack(bounceLayout, this))
        // custom scroll view padding to support navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(dataBind.root) { _: View?, insets: WindowInsetsCompat ->
            val newBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            if (navigationBarBottom != newBottom) {
                navigationBarBottom = newBottom
                val scrollView = dataBind.svDetailMainView
                scrollView.setPadding(
                    scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight,
                    navigationBarBottom
                )
            }
            insets
        }
        // Binds the name and photo from the intent right away, so the card is filled before the
        // network load returns.
        originInfo?.let {
            infoCardView.bind(
                MemberBasicInfo(
                    familyId = it.familyId,
                    userName = it.userName?: "",
                    userPhoto = it.photo ?: ""
                )
            )
        }
        infoCardView.viewOnClickListener = this
        // Also set after each basic-info update.
        infoCardView.setAssistSelected(true)
    }

    /**
     * Casting to AppCompatActivity throws if the host is any other activity. bringToFront keeps
     * the app bar drawn above the scroll content. Back navigation finishes the activity.
     */
    private fun setupToolbar() {
        dataBind.appBarLayout.bringToFront()
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(dataBind.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
        dataBind.toolbar.setNavigationIcon(R.drawable.coui_back_arrow)
        dataBind.toolbar.setNavigationContentDescription(R.string.abc_action_bar_up_description)
        dataBind.toolbar.setNavigationOnClickListener { activity.finish() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        AppLog.info(TAG, "onCreateOptionsMenu")
        inflater.inflate(R.menu.member_detail_menu, menu)
    }

    /**
     * change_permission is visible only when basic info is loaded and subscribeContent is neither
     * 0 nor -1; for example, 3 shows it. remove_member follows isManager.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        AppLog.info(TAG, "onPrepareOptionsMenu")
        val changePermissionItem = menu.findItem(R.id.change_permission)
        memberDetailViewModel.memberBasicInfo.value?.let {
            changePermissionItem.isVisible = it.subscribeContent != 0 && it.subscribeContent != -1
        } ?: run {
            changePermissionItem.isVisible = false
        }
        menu.findItem(R.id.remove_member)?.isVisible = isManager
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.remove_member -> showRemoveMemberDialog()
            R.id.change_permission -> {
                val fragment = PermissionPanelFragment()
                permissionPanel = fragment
                showPermissionPanel(fragment)
                showBottomSheet(fragment)
            }
            R.id.change_phone -> {
                // An empty prefill makes the sheet use the "input phone" title instead of "change
                // phone".
                val phone = memberInfo.basicInfo?.phone ?: ""
                showPhoneInputDialog(phone, false)
            }
            R.id.set_remark_name -> showRemarkDialog()
            else -> { }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the dialogs and panel this fragment still holds, and unregisters from the member
     * manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        confirmDialog?.dismiss()
        alertDialog?.dismiss()
        removeDialog?.dismiss()
        permissionPanel?.dismissPanel()
        bottomSheetBuilder?.dismiss()
        MemberManager.removeListener(this)
    }

    /**
     * Rebuilds the panel from the current subscription. Index 1 is checked for either plus or
     * extra. Index 0 is always enabled, index 1 is enabled by isUsableContentTwo or isSupported,
     * and index 2 by isUsableContentOne. For example, basic and premium subscribed with only
     * isSupported true gives checked [true,false,true] and enabled [true,true,false]. Both string
     * arrays need at least three entries.
     */
    private fun showPermissionPanel(fragment: PermissionPanelFragment) {
        val dataList: MutableList<PermissionItemData> = ArrayList()

        val info = memberDetailViewModel.memberBasicInfo.value
        // A fresh array, so earlier unsaved toggles are dropped. The snapshot is retaken at the
        // end.
        permissionChecked = BooleanArray(3)
        val permissionEnable = BooleanArray(3)
        info?.run {
            if (memberDetailViewModel.isSubscribedBasic(this)) {
                permissionChecked[0] = true
            }
            if (memberDetailViewModel.isSubscribedPlus(this)) {
                permissionChecked[1] = true
            } else if (memberDetailViewModel.isSubscribedExtra(this)) {
                permissionChecked[1] = true
            }
            if (memberDetailViewModel.isSubscribedPremium(this)) {
                permissionChecked[2] = true
            }

            permissionEnable[0] = true
            if (memberDetailViewModel.isUsableContentTwo(this)) {
                permissionEnable[1] = true
            } else if (memberDetailViewModel.isSupported(this)) {
                permissionEnable[1] = true
            }
            if (memberDetailViewModel.isUsableContentOne(this)) {
                permissionEnable[2] = true
            }
        }
        val permissionArray: Array<String> =
            requireContext().resources.getStringArray(R.array.request_permission_dialog_list)

        // Picks the summary set by isUsableContentTwo. It is false when basic info is missing.
        val isSupportAppLimit = info?.run { memberDetailViewModel.isUsableContentTwo(this) } ?: false

        val permissionSummaryArray: Array<String> = if (isSupportAppLimit) {
            requireContext().resources.getStringArray(R.array.request_permission_dialog_summary_list)
        } else {
            requireContext().resources.getStringArray(R.array.request_permission_dialog_summary_list_new)
        }

        // Every disabled row has its summary replaced by the "not supported" text. summaryIndex
        // always equals index.
        var summaryIndex = 0
        for (index in permissionEnable.indices) {
            val isSupport: Boolean = permissionEnable[index]
            if (!isSupport) {
                permissionSummaryArray[summaryIndex] =
                    requireContext().getString(R.string.member_detail_permission_none_support)
            }
            summaryIndex++
        }

        // Builds one row per permission from the matching entries of all four arrays.
        var i = 0
        for (checked in permissionChecked) {
            val data = PermissionItemData(
                permissionArray[i],
                permissionSummaryArray[i],
                permissionChecked[i],
                permissionEnable[i]
            )
            dataList.add(data)
            i++
        }
        fragment.setData(dataList)
        fragment.setListener(this)
        // disable positive action when not change permission at first.
        fragment.setDefaultPositiveEnabled(false)
        // Copies the array, so later toggles do not change the baseline onItemChecked compares
        // with.
        lastPermissionChecked = permissionChecked.copyOf()
    }

    /**
     * Closes the remove dialog, the phone sheet and any earlier sheet, so only one sheet is on
     * screen. Each call wraps the panel in a new dialog fragment.
     */
    private fun showBottomSheet(fragment: COUIPanelFragment) {
        confirmDialog?.dismiss()
        bottomSheetBuilder?.dismiss()
        bottomSheetFragment?.dismiss()
        bottomSheetFragment = COUIBottomSheetDialogFragment().apply {
            a(fragment)
        }
        bottomSheetFragment?.show(childFragmentManager, "permission_frag")
    }

    /**
     * When familyId as text equals userId, the owner message with the user name is used; for
     * example, familyId 42 with userId "42". Otherwise the general member message is used. Returns
     * an empty string when originInfo is null.
     */
    private fun buildRemoveMessage(context: Context): String {
        val origin = originInfo ?: return ""
        return if (origin.familyId.toString() != origin.userId) {
            context.getString(R.string.member_detail_remove_member_message2)
        } else {
            val userName = origin.userName
            context.getString(R.string.member_manager_remove_owner_new, userName)
        }
    }

    /**
     * Closes the other sheets before checking isAdded, so they are dismissed even when no dialog
     * follows. Confirming deletes the member; cancelling only closes.
     */
    private fun showRemoveMemberDialog() {
        permissionPanel?.dismissPanel()
        bottomSheetBuilder?.dismiss()
        confirmDialog?.dismiss()
        if (!isAdded) {
            return
        }
        val context = context ?: return
        confirmDialog = COUIAlertDialog.Builder(context)
            .f(1)
            .b(buildRemoveMessage(context)) // 设置内容
            .c(R.string.member_detail_remove_member_confirm) { _, _ ->
                originInfo?.let { deleteMember(it) }
                confirmDialog?.dismiss()
            }
            .b(R.string.member_detail_remove_member_cancel) { _, _ -> }
            .a()
        confirmDialog!!.show()
    }

    /**
     * Each card's visibility method follows one pattern. It inflates the stub on first need, logs
     * inflate failures, sets visibility and reattaches the click listener. Its return value tells
     * the caller whether to load that card's data.
     */
    private fun updateLocationVisibility(info: MemberBasicInfo): Boolean {
        if (memberDetailViewModel.isSubscribedBasic(info)) {
            if (!dataBind.locationStub.isInflated) {
                try {
                    dataBind.locationStub.viewStub?.inflate()
                } catch (e: Exception) {
                    AppLog.error(TAG, "inflate error $e")
                }
            }
            setViewVisibility(dataBind.locationStub.root, View.VISIBLE)
            locationCardView?.viewOnClickListener = this
            return true
        } else {
            setViewVisibility(dataBind.locationStub.root, View.GONE)
            return false
        }
    }

    private fun updateAppUsageVisibility(info: MemberBasicInfo): Boolean {
        // Either the plus or the extra subscription shows the app-usage card.
        if (memberDetailViewModel.isSubscribedPlus(info) || memberDetailViewModel.isSubscribedExtra(info)) {
            if (!dataBind.appUsageStub.isInflated) {
                try {
                    dataBind.appUsageStub.viewStub?.inflate()
                } catch (e: Exception) {
                    AppLog.error(TAG, "inflate error $e")
                }
            }
            setViewVisibility(dataBind.appUsageStub.root, View.VISIBLE)
            appUsageCardView?.viewOnClickListener = this
            // Flushes pending binding changes so the visibility change applies right away.
            dataBind.executePendingBindings()
            return true
        } else {
            setViewVisibility(dataBind.appUsageStub.root, View.GONE)
            dataBind.executePendingBindings()
            return false
        }
    }

    /**
     * A stub's root is null until it is inflated, so hiding a card that never appeared does
     * nothing. Setting an unchanged visibility is skipped as well.
     */
    private fun setViewVisibility(targetView: View?, visibility: Int) {
        AppLog.debug(TAG, "setViewVisibility $targetView $visibility")
        if (targetView == null
            || targetView.visibility == visibility) {
            return
        }
        targetView.visibility = visibility
    }

    private fun updateSecurityVisibility(info: MemberBasicInfo): Boolean {
        if (memberDetailViewModel.isSubscribedPremium(info)) {
            if (!dataBind.securityStub.isInflated) {
                try {
                    dataBind.securityStub.viewStub?.inflate()
                } catch (e: Exception) {
                    AppLog.error(TAG, "inflate error $e")
                }
            }
            setViewVisibility(dataBind.securityStub.root, View.VISIBLE)
            return true
        } else {
            setViewVisibility(dataBind.securityStub.root, View.GONE)
            return false
        }
    }

    /**
     * The card stays visible while isNotSubscribed holds. Its click listener is attached only on
     * the first inflate, inside the try block.
     */
    private fun updatePermissionVisibility(info: MemberBasicInfo): Boolean {
        // show not subscribed status
        if (memberDetailViewModel.isNotSubscribed(info)) {
            if (!dataBind.permissionStub.isInflated) {
                try {
                    dataBind.permissionStub.viewStub?.inflate()
                    (dataBind.permissionStub.binding as MemberDetailPermissionCardViewStubBinding).cardView.viewOnClickListener = this
                } catch (e: Exception) {
                    AppLog.error(TAG, "inflate error $e")
                }
            }
            AppLog.debug(TAG, "permission view show")
            setViewVisibility(dataBind.permissionStub.root, View.VISIBLE)
            return true
        } else {
            AppLog.debug(TAG, "permission view hide")
            setViewVisibility(dataBind.permissionStub.root, View.GONE)
            return false
        }
    }

    /**
     * With showTips, the card is only inflated and revealed; callers then choose the tip text.
     * When hiding, both flags false hides both tips, hideTips alone hides the first, and
     * hideSecondTips alone hides the second; both true hides neither. Returns true only when
     * showing.
     */
    private fun updateTipsVisibility(
        showTips: Boolean,
        hideTips: Boolean = false,
        hideSecondTips: Boolean = false
    ): Boolean {
        if (showTips) {
            if (!dataBind.tipsStub.isInflated) {
                try {
                    dataBind.tipsStub.viewStub?.inflate()
                    tipsCardView?.viewOnClickListener = this
                } catch (e: Exception) {
                    AppLog.error(TAG, "inflate error $e")
                }
            }
            setViewVisibility(dataBind.tipsStub.root, View.VISIBLE)
            return true
        } else {
            if (!hideTips && !hideSecondTips) {
                tipsCardView?.hideTips()
                tipsCardView?.hideSecondTips()
            } else if (hideTips && !hideSecondTips) {
                tipsCardView?.hideTips()
            } else if (!hideTips && hideSecondTips) {
                tipsCardView?.hideSecondTips()
            }
            // Also true when the card is null, so an uninflated or fully hidden card has its root
            // set to gone.
            if (tipsCardView?.isTipsHidden() != false) {
                setViewVisibility(dataBind.tipsStub.root, View.GONE)
            } else {
                AppLog.debug(TAG, "need show tips.")
            }
            return false
        }
    }

    /**
     * The network card appears only for a network-class error when basic info is missing or
     * subscribeContent is -1. A network error with valid subscribed info leaves the card as it is,
     * and any other state hides it.
     */
    private fun updateCardVisibility() {
        val code = memberDetailViewModel.errorCode.value
        if (code != null) {
            if (NetworkUtils.isNetworkInvalid(code)) {
                memberInfo.basicInfo?.run {
                    if (subscribeContent == -1) {
                        updateNetworkVisibility(updateNetworkVisibility(true))
                    }
                } ?: run {
                    updateNetworkVisibility(updateNetworkVisibility(true))
                }
            } else {
                updateNetworkVisibility(false)
            }
        } else {
            updateNetworkVisibility(false)
        }
    }

    /**
     * Each call invalidates the menu, even when visibility does not change.
     */
    private fun updateNetworkVisibility(showError: Boolean): Boolean {
        activity?.invalidateOptionsMenu()
        if (showError) {
            if (!dataBind.networkStub.isInflated) {
                try {
                    dataBind.networkStub.viewStub?.inflate()
                    networkCardView?.viewOnClickListener = this
                } catch (e: Exception) {
                    AppLog.error(TAG, "inflate error $e")
                }
            }
            setViewVisibility(dataBind.networkStub.root, View.VISIBLE)
            return true
        } else {
            setViewVisibility(dataBind.networkStub.root, View.GONE)
            return false
        }
    }

    /**
     * Requests CALL_PHONE through PermissionUtils, with CallActionListener receiving the outcome
     * for this number.
     */
    private fun callPhone(context: Context, phoneNum: String) {
        //拨打电话
        val permissions: MutableList<String> = ArrayList()
        permissions.add("android.permission.CALL_PHONE")
        val listener = CallActionListener(phoneNum, this, context, permissions)
        PermissionUtils.requestPermissions(context, permissions, listener)
    }

    /**
     * The member's photo, phone and name come from the latest basic info and may be null extras. A
     * failure to start the activity is logged and not rethrown.
     */
    private fun openLocationActivity() {
        //开启定位
        try {
            val mapIntent = Intent(activity, FenceActivity::class.java)
            mapIntent.putExtra("clientUserID", originInfo?.userId)
            mapIntent.putExtra("familyId", originInfo?.familyId)
            mapIntent.putExtra("intent_photo_url", memberDetailViewModel.memberBasicInfo.value?.userPhoto)
            mapIntent.putExtra("intent_phone_number", memberDetailViewModel.memberBasicInfo.value?.phone)
            mapIntent.putExtra("intent_name", memberDetailViewModel.memberBasicInfo.value?.userName)
            Analytics.logEvent(BaseApplication.instance(), "event_enter_location")
            startActivity(mapIntent)
        } catch (e: Exception) {
            AppLog.error(TAG, "openLocationActivity failed " + e.message)
        }
    }

    /**
     * Any exception while starting the usage screen is discarded without a log.
     */
    private fun openUsageActivity(isSupportAppLimit: Boolean) {
        //开启应用使用情况
        try {
            Analytics.logEvent(context, "event_enter_dwb")
            val usageIntent = Intent(context, UsageActivity::class.java)
            usageIntent.putExtra("familyId", originInfo?.familyId)
            usageIntent.putExtra("userId", originInfo?.userId)
            usageIntent.putExtra("timeLimit", isSupportAppLimit)
            startActivity(usageIntent)
        } catch (e: Exception) {
        }
    }

    /**
     * Needs a network connection first. With no stored phone, it opens the phone sheet with
     * needCall true, so the modify request carries the call flag. If basic info is not loaded, the
     * click does nothing.
     */
    private fun callMember() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            memberDetailViewModel.memberBasicInfo.value?.let { basicInfo ->
                val phoneNumber = basicInfo.phone
                if (!phoneNumber.isNullOrEmpty()) {
                    val ctx = context ?: return
                    callPhone(ctx, phoneNumber)
                } else {
                    showPhoneInputDialog("", true)
                }
            }
        } else {
            showNetworkInvalidToast()
        }
    }

    /**
     * A new assistant is created and started for each click.
     */
    private fun openScreenShare() {
        //开始远程协助
        Analytics.logEvent(BaseApplication.instance(), "event_enter_sharescreen")
        val screenShareAssistant = ScreenShareAssistant(context, memberInfo)
        screenShareAssistant.start()
    }

    private fun observeScreenStatus() {
        // The callback is registered once. It ignores updates once the view is gone.
        if (statusCallback != null) return
        val callback = object : StatusCallback {
            override fun onStatus(i: Int) {
                if (view == null) return
                infoCardView.updateAssistState(i)
                if (AssistantStatusRepository.isAssistantStatus(i)) {
                    // An active job is left running, so overlapping status updates never start a
                    // second poller.
                    if (job?.isActive == true) {
                    } else {
                        // Launched in the fragment's lifecycle scope on the IO dispatcher, so the
                        // poller also ends when the fragment is destroyed.
                        job = lifecycleScope.launch(Dispatchers.IO) {
                            StatusPollingCoroutine(this@MemberDetailFragment)
                        }
                    }
                }
            }
        }
        statusCallback = callback
        AssistantStatusRepository.addStatusCallback(callback)
    }

    private fun openLeaveMessage() {
        //开始留言
        try {
            val leaveMessageIntent = Intent(context, LeaveMessageActivity::class.java)
            // Only the family and user ids are passed; the message screen does its own loading.
            leaveMessageIntent.putExtra("familyId", originInfo?.familyId)
            leaveMessageIntent.putExtra("userId", originInfo?.userId)
            startActivity(leaveMessageIntent)
        } catch (e: Exception) {
        }
    }

    private fun deleteMember(info: MemberOriginInfo) {
        Analytics.logEvent(context, "event_delete_member")
        memberDetailViewModel.removeMember(info)
    }

    /**
     * Reloads when basic info is not loaded or its subscribeContent differs from the reported
     * code; for example, 1 versus 3 reloads. An equal code does nothing.
     */
    override fun onSubscribeChanged(changePermissionCode: Int) {
        val info = memberDetailViewModel.memberBasicInfo.value
        if (info == null) {
            // refresh member info if not loaded
            originInfo?.let { memberDetailViewModel.refreshMemberInfo(it) }
        } else if (info.subscribeContent != changePermissionCode) {
            // need refresh other info
            originInfo?.let { memberDetailViewModel.refreshMemberInfo(it) }
        }
    }

    /**
     * Every toast helper returns without showing anything when the fragment is detached.
     */
    private fun showPermissionRequestResult(success: Boolean) {
        if (success) {
            val ctx = context ?: return
            showToast(ctx.resources.getString(R.string.member_detail_permission_request_sended))
        } else {
            showOperationFailToast()
        }
    }

    private fun showOperationFailToast() {
        val ctx = context ?: return
        showToast(ctx.resources.getString(R.string.common_operation_fail))
    }

    private fun showPermissionLimitToast() {
        val ctx = context ?: return
        showToast(ctx.resources.getString(R.string.request_follow_permission_limit))
    }

    private fun showNetworkInvalidToast() {
        val ctx = context ?: return
        showToast(ctx.resources.getString(R.string.common_network_invalid))
    }

    private fun showToast(info: String) {
        val ctx = context ?: return
        ToastUtils.showToast(ctx, info)
    }

    /**
     * When the sheet is already open, for example after a contact is picked, only its number
     * changes. The listener, and with it the needCall value from the first opening, stays in
     * place. Otherwise a new sheet is built.
     */
    private fun showPhoneInputDialog(phone: String, needCall: Boolean) {
        if (bottomSheetBuilder?.isShowing == true) {
            bottomSheetBuilder?.setPhoneNumber(phone)
        } else {
           bottomSheetBuilder = COUIBottomSheetDialogBuilder(requireActivity())
           bottomSheetBuilder!!
                .setTitle(
                    if (phone.isEmpty()) {
                        requireActivity().resources.getString(R.string.member_detail_input_phone)
                    } else {
                        requireActivity().resources.getString(R.string.member_detail_change_phone)
                    }
                )
                .setHint(resources.getString(R.string.map_input_phone_tips))
                .setInitialPhone(phone)
                .setListener(object : COUIBottomSheetDialogBuilder.DialogActionListener {
                    // The request uses originInfo's userId and is skipped if originInfo is null.
                    override fun onConfirm(phone: String) {
                        originInfo?.let {
                            memberDetailViewModel.modifyMemberPhone(
                                ModifyPhoneRequest(it.userId, phone), needCall
                            )
                        }
                    }

                    override fun onCancel() {

                    }

                    override fun onAddressBookClick() {
                        // Asks for contact access first; the permission launcher then opens the
                        // picker.
                        contactPermissionLauncher?.launch("android.permission.READ_CONTACTS")
                    }
                })
                .build()
        }
    }

    // 通讯录
    private fun registerLaunchers() {
        // Reads the phone column from the first row of the picked contact and reopens the phone
        // sheet with it. A missing column (index -1) or an empty cursor leaves the sheet
        // unchanged. The cursor is closed after a non-null query.
        pickContactLauncher = registerForActivityResult(
            COUIBottomSheetDialogBuilder.PickContactNumber()
        ) { uri: Uri? ->
            AppLog.info(TAG, "pickContract uri: $uri")
            if (uri != null) {
                val cursor = requireActivity().contentResolver.query(uri, null, null, null, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        //获取联系人电话
                        val index  = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        AppLog.info(TAG, "pickContract index: $index")
                        if (index >= 0) {
                            val phoneNumber = cursor.getString(index)
                            AppLog.info(TAG, "pickContract phoneNum: ${SensitiveInfoFormatter.format(phoneNumber)}")
                            showPhoneInputDialog(phoneNumber, false)
                        }
                    }
                    cursor.close()
                } else {
                    AppLog.info(TAG, "pickContract cursor null")
                }
            }
        }

        // The same permission list is checked for a permanent denial.
        val permissions: MutableList<String> = ArrayList()
        permissions.add("android.permission.READ_CONTACTS")
        // If access is granted, the picker opens. If it is permanently denied, a non-cancelable
        // dialog offers the app settings, shown only while the activity is valid. An ordinary
        // denial does nothing.
        contactPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                //获取联系人
                pickContactLauncher?.launch(null)
            } else if (PermissionUtils.isPermanentlyDenied(requireContext(), permissions)) {
                //是否勾选了权不再提示
                val title = resources.getString(R.string.permission_address_book_title)
                val content = resources.getString( R.string.family_permission_address_book__content)
                if (NetworkUtils.isActivityValid(requireActivity())) {
                    COUIAlertDialog.Builder(requireContext())
                        .setTitleText(title)
                        .b(content)
                        .c(resources.getString(R.string.permission_to_open)) { _: DialogInterface?, _: Int ->
                            PermissionUtils.openAppSettings(requireContext())
                        }
                        .b(resources.getString(R.string.permission_to_exit), null)
                        .setCancelFlag(false)
                        .a().show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for CALL_CONTACT runs the coroutine. It runs in the activity's
        // lifecycle scope on the IO context, so it can outlive this fragment's view.
        if (requestCode == CALL_CONTACT && resultCode == Activity.RESULT_OK) {
            activity?.lifecycleScope?.launch(CoroutineScopes.ioContext()) {
                ActivityResultCoroutine()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 刷新安全卡片信息
     */
    private fun refreshSecurityCard() {
        // Does nothing before the security stub is inflated or while it is hidden. onResume relies
        // on this for the first resume.
        dataBind.securityStub.root?.run {
            if (visibility == View.VISIBLE) {
                securityCardView?.reload()
            }
        }
    }

    /**
     * Each call creates a new dialog, prefilled with the current name, and replaces the stored
     * reference. Button 1 sends the rename request, and any other button sends nothing. The
     * outcome arrives in observeRemarkResult.
     */
    private fun showRemarkDialog() {
        val ctx = activity ?: return
        remarkDialog = RemarkDialog(ctx)
        remarkDialog?.setRemarkName(originInfo?.userName ?: "")
        remarkDialog?.setOnButtonClickListener(object : RemarkDialog.RemarkListener {
            override fun onButtonClick(which: Int, remarkName: String) {
                if (which == 1) {
                    originInfo?.run {
                        memberDetailViewModel.modifyRemarkName(ModifyRemarkNameRequest(userId, remarkName, familyId))
                    }
                }
            }
        })
        remarkDialog?.show()
    }

}
