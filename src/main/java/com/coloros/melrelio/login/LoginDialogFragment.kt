/*
 * Runs the login and onboarding dialog of the host NewLoginActivity: an introduction pager with a
 * login button, account login through AccountSdk and an authorization dialog, then buttons to
 * create a family group or join one by scanning a QR code. Control moves through LiveData on the
 * activity-scoped LoginViewModel. Once app initialization finishes, countLiveData leads to
 * statusObserver, and a status of 0 registers the family and member-list observers. A userId of 0
 * then registers the invite observers, which show either a join dialog or an invite list panel.
 * Each registration removes earlier observers first so repeated emissions never stack handlers,
 * and dismissing the dialog or destroying the fragment finishes the host activity.
 */
package com.coloros.melrelio.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.melrelio.account.auth.MemberAuthViewModel
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.account.databinding.FragmentIntroduceBinding
import com.coloros.melrelio.account.entity.InviteBean
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.common.widget.attachWindowListener
import com.coloros.familyguard.login.MultiplePageAdapter
import com.coloros.familyguard.login.NewLoginActivity
import com.coloros.familyguard.invite.InviteNotifyRepo
import com.coloros.melrelio.login.invite.InviteListPanelFragment
import com.coloros.melrelio.login.invite.JoinFamilyDialogFragment
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.coloros.melrelio.qrcode.outer.CaptureActivity
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.heytap.msp.account.bean.AccountResponse
import com.heytap.msp.bean.BizResponse
import com.heytap.msp.sdk.AccountSdk
import com.heytap.msp.sdk.base.callback.Callback
import app.util.RsaEncryptor
import stat.StatUtil
import com.coloros.melrelio.R.string as AppStrings
import com.coloros.melrelio.R.color as ColorRes2
import com.coloros.melrelio.R.id as CommonIdRes
import com.coloros.melrelio.R.style as CommonStyleRes
import app.resources2.InviteStringRes
import com.coloros.melrelio.R.id as ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Login Dialog
 *
 * Show login btn
 */
class LoginDialogFragment : DialogFragment() {

    /**
     * Rebuilt on every call to showCreateFamilyDialog, so it only describes the most recent
     * create-family dialog.
     */
    private var createFamilyBuilder: COUIAlertDialogBuilder? = null
    /**
     * Time in milliseconds of the last back press that made the create-family dialog
     * non-cancelable. It is reset to 0 each time that dialog opens, so the first back press always
     * counts as more than 2000 ms later.
     */
    private var lastBackPressTime: Long = 0
    private var createFamilyDialog: AlertDialog? = null
    private var familyId: Long = 0
    /**
     * Gate for the non-cancelable branch in handleBackKey. It starts false, and while it is false
     * every back press takes the cancelable branch.
     */
    private var confirmExitEnabled = false

    /**
     * Latest page position reported by the pager's scroll callback. It is written to the saved
     * state so a recreated dialog reopens on the same page.
     */
    private var currentPage = 0

    private var loginDialog: AlertDialog? = null
    /**
     * Set in onAttach and used as the fragment manager for the invite list panel. The cast means
     * the host activity must be a NewLoginActivity.
     */
    private var loginActivity: NewLoginActivity? = null

    // Whether to continue fetching the user's invitation information after login
    private var fetchInviteList = true

    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Inflated in onCreateDialog before setupDialog runs, because both the dialog view and every
     * button handler read it.
     */
    private lateinit var binding: FragmentIntroduceBinding

    /**
     * Scoped to the host activity, so its LiveData values survive this fragment's dialog being
     * rebuilt.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    private val authViewModel: MemberAuthViewModel by activityViewModels()

    /**
     * The one bottom sheet shown at a time. It is dismissed before another sheet, the auth dialog
     * or the join dialog is shown.
     */
    private var sheetFragment: COUIBottomSheetDialogFragment? = null

    /**
     * Only read to get a window token for hiding the soft keyboard once login succeeds.
     */
    private var bottomDialog: COUIBottomSheetDialog? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        loginActivity = activity as NewLoginActivity
    }

    /**
     * Builds the launcher, dismisses any dialog still showing from a retained instance, then
     * builds and shows a new one. The return value relies on setupDialog having assigned
     * loginDialog, which happens only while an activity is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setRetainInstance(true)
        binding = FragmentIntroduceBinding.inflate(layoutInflater)
        // Registered during dialog creation so the launcher already exists when the add-group
        // button later opens the scanner. Results go to handleActivityResult.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleActivityResult(result)
            }
        if (loginDialog?.isShowing == true) {
            loginDialog?.dismiss()
        }
        setupDialog(savedInstanceState)
        return loginDialog!!
    }


    private fun setupDialog(savedInstanceState: Bundle?) {
        // The builder's show() displays the dialog immediately, so later steps change a dialog
        // that is already on screen.
        loginDialog = activity?.let {
            COUIAlertDialogBuilder(it)
                .setView(binding.root)
                .show()
        }
        val bgColor = activity?.let { ContextCompat.getColor(it, ColorRes2.login_dialog_background) }
        val drawable = bgColor?.let { ColorDrawable(it) }
        loginDialog?.findViewById<View>(ViewIds.dialog_panel)?.background = drawable
        // Ties the activity's lifetime to this dialog: any dismissal finishes the host activity.
        loginDialog?.setOnDismissListener(onDismissListener)
        setupViews(savedInstanceState)
        initUserTokenAndReport()
        loginDialog?.let {
            it.attachWindowListener()
        }
        // Gives the stretched panel all spare height (weight 1) and the fixed panel none (weight
        // 0), so only the stretched panel grows with the screen.
        loginDialog?.findViewById<View>(ViewIds.stretched_panel)
            ?.let { setViewWeight(it, 1f) }
        loginDialog?.findViewById<View>(ViewIds.fixed_panel)
            ?.let { setViewWeight(it, 0f) }
        // Outside touches must not dismiss the dialog, because a dismissal would finish the
        // activity through onDismissListener.
        loginDialog?.setCanceledOnTouchOutside(false)
    }

    private val onDismissListener = DialogInterface.OnDismissListener { activity?.finish() }

    /**
     * Keeps currentPage updated on every scroll so onSaveInstanceState can store it. Each
     * page-change event is also passed on to the indicator.
     */
    private fun bindPageIndicator(viewPager: COUIViewPager2, indicator: COUIPageIndicator) {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicator.u(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                currentPage = position
                indicator.v(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator.w(position)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in setupViews under the same key to restore the pager position.
        outState.putInt("indicator_position", currentPage)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the same callback instance that login() passed to AccountSdk.login, so the
        // SDK stops calling into a destroyed fragment.
        AccountSdk.removeCallback(loginCallback)
        activity?.finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request code 101 checks the network, then starts token-based auto login through
        // authViewModel. Request code 100 checks the network, then runs the normal login().
        when (requestCode) {
            101 -> {
                AppLog.i2(TAG, "onRequestPermissionsResult")
                context?.let {
                    if (checkNetworkAndToastRes(it, InviteStringRes.network_error_toast)) {
                        startAutoLogin()
                    }
                }
            }

            100 -> {
                AppLog.i2(TAG, "onRequestPermissionsResult")
                context?.let {
                    if (checkNetworkAndToastRes(it, InviteStringRes.network_error_toast)) {
                        login()
                    }
                }
            }

            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * One-shot observer: on its first delivery it removes itself, so a later token change does
     * nothing.
     */
    private val tokenObserver = Observer<String> {
        removeTokenObserver()
    }

    private fun removeTokenObserver() {
        SingletonRepository.getInstance().userToken.removeObserver(tokenObserver)
    }

    /**
     * Kept as a property so the same instance can be registered in login() and removed in
     * onDestroy.
     */
    private val loginCallback = Callback<BizResponse<AccountResponse>> { bizResponse ->
        handleLoginResponse(bizResponse)
    }

    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * 1.初始化用户token
     */
    private fun initUserTokenAndReport() {
        // Reads the invite-list flag, waits for app initialization off the main thread, then
        // starts observing the init code on the main thread. Separately, it reports a
        // privacy-agreement event when refer_from is 1.
        AppLog.i2(TAG, "initUserTokenObserver")
        arguments?.let {
            fetchInviteList = it.getBoolean("get_invite_list", true)
        }
        // The latch wait blocks, so it runs on Dispatchers.Default. lifecycleScope cancels the
        // wait if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.Default) {
            val start = SystemClock.elapsedRealtime()
            (BaseApplication.application as? BaseApplication)?.getInitLatch()?.await()

            AppLog.i2(TAG, "initUserTokenObserver complete cost:${SystemClock.elapsedRealtime() - start}")
            // LiveData observers must be added on the main thread, so observeInitCode is switched
            // back to Main.
            launch(Dispatchers.Main) {
                observeInitCode()
            }
        }
        // referFrom is null when there are no arguments and 0 when the key is missing. In both
        // cases nothing is reported.
        val referFrom = try {
            arguments?.getInt("refer_from", 0)
        } catch (e: ClassCastException) {
            AppLog.e(TAG, "referFromPrivacyAgree exception:$e")
            0
        }
        if (referFrom == 1) {
            AppLog.d(TAG, "report event_privacy_policy_agree")
            // The application context is read before the one-second delay, and the report then
            // runs on GlobalScope, so it is not cancelled with the fragment.
            GlobalScope.launch(Dispatchers.Default) {
                val appContext = activity?.applicationContext
                delay(1000)
                StatUtil.reportSingleKey(appContext, "event_privacy_policy_agree")
            }
        }
    }

    /**
     * Each init code shows only the loading button unless the code is 0. A non-zero or null code
     * with no stored user token stops there. Otherwise statusObserver is removed and re-added so
     * repeated code emissions keep a single status handler. Example: code 0 always attaches
     * statusObserver; code -1 with an empty token returns early.
     */
    private fun observeInitCode() {
        viewModel.countLiveData.observe(this, { code ->
            AppLog.d(TAG, "initUserTokenObserver code: $code")
            if (code == null || code != 0) {
                binding.loadingButton.visibility = View.VISIBLE
                binding.firstButton.visibility = View.GONE
                binding.secondButton.visibility = View.GONE
            }
            // Observing with this fragment as owner ties the token observer to its lifecycle, and
            // it also removes itself on first delivery.
            SingletonRepository.getInstance().userToken.observe(this, tokenObserver)
            val userToken = SingletonRepository.getInstance().userToken.value
            if (code == null || code != 0) {
                if (userToken.isNullOrEmpty()) return@observe
            }
            viewModel.getStatusLiveData().removeObserver(statusObserver)
            viewModel.getStatusLiveData().observe(this, statusObserver)
        })
    }

    private fun setupViews(savedInstanceState: Bundle?) {
        // Pads the bottom of the content by the navigation bar height so the buttons are not drawn
        // under it.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.linearLayout.setPadding(
                0, 0, 0, insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).bottom
            )
            insets
        }

        adapter = context?.let {
            MultiplePageAdapter(it)
        }
        binding.viewPager.adapter = adapter
        // The dot count comes from the adapter, so the indicator always shows one dot per page.
        binding.indicator.setDotsCount(adapter!!.itemCount)
        bindPageIndicator(binding.viewPager, binding.indicator)

        // Restores the page saved under "indicator_position" in onSaveInstanceState.
        savedInstanceState?.let {
            binding.viewPager.currentItem = it.getInt("indicator_position")
        }
        binding.loadingButton.setOnClickListener(this::onLoginClick)
        binding.firstButton.setOnClickListener {
            onCreateGroupClick(it)
        }
        binding.secondButton.setOnClickListener {
            onAddGroupClick(it)
        }
        // Starting state: only the loading button is visible until a login or member-list result
        // reveals the create and join buttons.
        binding.loadingButton.visibility = View.VISIBLE
        binding.firstButton.visibility = View.GONE
        binding.secondButton.visibility = View.GONE
        context?.let { FollowPermissionManager.sendCheckFollowPermission(it, 10) }
    }

    private fun onCreateGroupClick(v: View) {
        context?.let {
            if (checkNetworkAndToastRes(it, InviteStringRes.network_error_toast)) {
                context?.let { StatUtil.reportSingleKey(it, "event_id_click_create_group") }
                showCreateFamilyDialog()
            }
        }
    }

    private fun onAddGroupClick(v: View) {
        context?.let {
            if (checkNetworkAndToastRes(it, InviteStringRes.network_error_toast)) {
                context?.let { StatUtil.reportSingleKey(it, "event_id_click_add_group") }
                openQrScanner()
            }
        }
    }

    private fun onLoginClick(view: View) {
        // Clicks are acted on only while getButtonState() returns 0. In any other state the click
        // is ignored.
        if (binding.loadingButton.getButtonState() == 0) {
            context?.let {
                if (checkNetworkAndToastRes(it, InviteStringRes.network_error_toast)) {
                    // The invite notify flag is cleared before login starts.
                    InviteNotifyRepo.clearInviteNotifyFlag()
                    login()
                }
            }
        }
    }

    /**
     * 2. 登录成功之后，自动登录的触发逻辑
     */
    private val statusObserver = Observer<Int> { code ->
        handleLoginState(code)
    }

    /**
     * Status 1 shows a login-failure toast, resets the buttons and saves a fail code of -1. Status
     * 0 reports a new account, registers the family and member-list observers, then loads members
     * and sends the system checks. A negative status retries login only when countLiveData is 0
     * and otherwise resets the buttons. Any other positive status resets the buttons and sets both
     * LiveData values to -1.
     */
    private fun handleLoginState(state: Int) {
        AppLog.i2(
            TAG,
            "initLoginObserver $state ${OpenIdManager.getVaid(true).isEmpty()}"
        )
        when (state) {
            1 -> {
                context?.let {
                    CancelPrevToast.showToastText(it, getString(InviteStringRes.main_account_login_fail), Toast.LENGTH_SHORT)
                }
                binding.loadingButton.stopLoading()
                binding.loadingButton.visibility = View.VISIBLE
                binding.firstButton.visibility = View.GONE
                binding.secondButton.visibility = View.GONE
                SingletonRepository.getInstance().saveLoginFailCode(-1, true)
            }

            0 -> {
                StatUtil.reportSingleKey(BaseApplication.getAppContext(), "event_new_account")
                initFamilyObserver()
                initListMemberObserver()
                viewModel.initListMember()
                SystemLimitManager.sendCheckSystemLimit(0)
                SystemLimitManager.sendSyncScreenTimeShareStatus(delay = true)
            }

            else -> {
                if (state < 0) {
                    if (viewModel.countLiveData.value == 0) {
                        binding.loadingButton.startLoading()
                        viewModel.login()
                    } else {
                        binding.loadingButton.stopLoading()
                        binding.loadingButton.visibility = View.VISIBLE
                        binding.firstButton.visibility = View.GONE
                        binding.secondButton.visibility = View.GONE
                    }
                } else {
                    binding.loadingButton.stopLoading()
                    binding.loadingButton.visibility = View.VISIBLE
                    binding.firstButton.visibility = View.GONE
                    binding.secondButton.visibility = View.GONE
                    // countLiveData is set to -1 before status, and the order matters. Setting
                    // status to -1 re-enters this method through statusObserver, and that call
                    // must see count as -1. Trace for status 2: count becomes -1, status becomes
                    // -1, the negative branch finds count is not 0, so it only resets the buttons
                    // and does not loop back into viewModel.login().
                    viewModel.countLiveData.value = -1
                    viewModel.getStatusLiveData().value = -1
                }
            }
        }
    }

    /**
     * 3.家庭组初始化和邀请链接启动
     */
    private fun initFamilyObserver() {
        // Removing this owner's observers first keeps only one family handler even when status 0
        // is delivered more than once.
        viewModel.userIdLiveData.removeObservers(this)
        viewModel.userIdLiveData.observe(this) { userId ->
            handleFamilyChange(userId)
        }
    }

    private fun handleFamilyChange(userId: Long?) {
        // The userId is passed through RsaEncryptor before it is logged, so the raw id never
        // appears in the log.
        AppLog.d(TAG, "initFamilyObserver ${RsaEncryptor.encryptData(userId.toString())}")

        // Family changes are acted on only while the login status is still 0.
        if (viewModel.getStatusLiveData().value == 0) {
            // A null or non-zero userId navigates using the activity's launch intent and hides the
            // keyboard. A userId of exactly 0 takes the default navigation and starts watching for
            // invites.
            if (userId == null || userId != 0L) {
                AppLog.d(TAG, "initFamilyObserver: is login success")
                viewModel.navigateWithIntent(requireActivity(), activity?.intent)
                val inputManager =
                    context?.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as? InputMethodManager
                inputManager?.hideSoftInputFromWindow(
                    bottomDialog?.window?.currentFocus?.windowToken, 0
                )
            } else {
                AppLog.d(TAG, "initFamilyObserver: is login fail")
                viewModel.navigateDefault()
                initInviteObservers()
            }
        }
    }

    /**
     * 4. 家庭组邀请和Panel弹出
     *    分为：显示加入家庭组Dialog和显示邀请家庭组Panel
     */
    private fun initInviteObservers() {
        AppLog.d(TAG, "initInviteIdObserver")
        // All three invite observers are cleared before re-registering, so calling this again
        // never duplicates the dialogs or fetches.
        viewModel.inviteIdEvent.removeObservers(this)
        viewModel.invitesList.removeObservers(this)
        viewModel.loggedInLiveData.removeObservers(this)
        viewModel.inviteIdEvent.observe(this) { inviteId ->
            handleInviteId(inviteId)
        }
        viewModel.invitesList.observe(this) { inviteList ->
            handleInviteList(inviteList)
        }
        // loggedInLiveData is reset to false before it is observed, so the observer's first
        // delivery is false and does not trigger an invite fetch on its own.
        viewModel.loggedInLiveData.value = false
        viewModel.loggedInLiveData.observe(this) {
            handleHasInvite(it)
        }
    }

    private fun handleInviteId(inviteId: Long?) {
        AppLog.d(
            TAG,
            "inviteFamily observe: " + RsaEncryptor.encryptData(inviteId.toString())
        )
        // A null or non-zero invite id opens the join dialog. An id of 0 falls back to fetching
        // the invite list, but only when fetchInviteList is true.
        if (inviteId == null || inviteId != 0L) {
            showJoinFamilyDialog()
        } else {
            if (fetchInviteList) {
                viewModel.getInviteList()
            }
        }
    }

    private fun handleInviteList(inviteList: java.util.ArrayList<InviteBean>) {
        // An empty list shows nothing, so the panel only appears when there is at least one
        // invite.
        if (inviteList.isNotEmpty()) {
            showInviteListPanel(inviteList)
        }
    }

    private fun handleHasInvite(hasInvite: Boolean) {
        AppLog.d(TAG, "hasInvite $hasInvite")
        if (hasInvite) {
            viewModel.getInviteList()
            // Posting false after the fetch consumes the flag, so a redelivery of true does not
            // fetch again.
            viewModel.loggedInLiveData.postValue(false)
        }
    }

    /**
     * 5. 成员列表加载结果处理
     */
    private fun initListMemberObserver() {
        viewModel.loadingLiveData.removeObservers(this)
        viewModel.loadingLiveData.observe(this) { isListMemberSuc ->
            handleListMemberResult(isListMemberSuc)
        }
    }

    /**
     * The loading animation stops on every delivery. A null value is ignored. True swaps the
     * loading button for the create and join buttons, and false shows a failure toast and keeps
     * only the loading button.
     */
    private fun handleListMemberResult(isListMemberSuc: Boolean?) {
        binding.loadingButton.stopLoading()
        AppLog.d(TAG, "initListMemberSucObserver $isListMemberSuc")
        isListMemberSuc?.let {
            if (it) {
                binding.loadingButton.visibility = View.GONE
                binding.firstButton.visibility = View.VISIBLE
                binding.secondButton.visibility = View.VISIBLE
            } else {
                context?.let {
                    CancelPrevToast.showToastText(
                        it,
                        getString(InviteStringRes.main_account_login_fail),
                        Toast.LENGTH_SHORT
                    )
                }
                binding.loadingButton.visibility = View.VISIBLE
                binding.firstButton.visibility = View.GONE
                binding.secondButton.visibility = View.GONE
            }
            // Clearing the value to null consumes the result, so a redelivery after re-observing
            // does not repeat the toast or the button swap. The null delivery that follows only
            // stops loading.
            viewModel.loadingLiveData.value = null
        }
    }

    /**
     * The weight is set on whichever of the two LinearLayout params types the view has, and views
     * with neither are left unchanged.
     */
    private fun setViewWeight(view: View, weight: Float) {
        (view.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.weight = weight
        }
        (view.layoutParams as? LinearLayoutCompat.LayoutParams)?.let { params ->
            params.weight = weight
        }
        // Assigning the params back to the view makes it lay out again, so the new weight takes
        // effect.
        view.layoutParams = view.layoutParams
    }

    /**
     * If the SDK already has a logged-in account, the auth dialog opens directly. Otherwise the
     * SDK login result arrives through loginCallback in handleLoginResponse.
     */
    private fun login() {
        if (AccountSdk.isLogin()) {
            showAuthDialog()
        } else {
            AccountSdk.login(loginCallback)
        }
    }

    private fun startAutoLogin() {
        AppLog.d(TAG, "startAutoLogin start login")
        authViewModel.acquireAccountToken()
    }

    /**
     * Only a response code of 0 moves on to the auth dialog. Other codes and a null response are
     * only logged or ignored.
     */
    private fun handleLoginResponse(bizResponse: BizResponse<AccountResponse>?) {
        bizResponse?.run {
            val errorCode = this.code
            AppLog.d(TAG, "login code: $errorCode")
            if (errorCode == 0) {
                showAuthDialog()
            }
        }
    }

    /**
     * Closes any bottom sheet first. The auth dialog is shown only while the activity's state is
     * not saved and the activity is neither finishing nor destroyed, because committing a fragment
     * after state is saved throws.
     */
    private fun showAuthDialog() {
        sheetFragment?.dismiss()
        sheetFragment = null
        activity?.takeIf {
            !it.supportFragmentManager.isStateSaved && !it.isFinishing && !it.isDestroyed
        }?.run {
            AccountAuthDialogFragment().show(this.supportFragmentManager, "AccountAuthDialogFragment")
        }
    }

    private fun showCreateFamilyDialog() {
        AppLog.d(TAG, "showCreateFamilyDialog")
        // The create result is reset to 0 before a new dialog opens.
        viewModel.createFamilyResult.value = 0

        if (createFamilyDialog?.isShowing == true) {
            createFamilyDialog?.dismiss()
        }
        familyId = 0
        lastBackPressTime = 0
        // Captured by the positive-button lambda but assigned only after show(). The lambda reads
        // it at click time, when it already holds the dialog's input view.
        var inputView: COUIInputView? = null
        context?.let {
            createFamilyBuilder = COUIAlertDialogBuilder(it, CommonStyleRes.input_dialog_style)
            createFamilyBuilder?.setTitle(InviteStringRes.create_family_title)
            createFamilyBuilder?.setPositiveButton(AppStrings.dialog_confirm) { _, _ ->
                onCreateFamilyConfirm(inputView)
            }
            createFamilyBuilder?.setNegativeButton(AppStrings.dialog_cancel, null)
            createFamilyDialog = createFamilyBuilder?.show()
            createFamilyDialog?.apply {
                setOnKeyListener { _, keyCode, event ->
                    handleBackKey(this, keyCode, event)
                }
            }
            inputView = createFamilyDialog?.findViewById(CommonIdRes.input_view)
            inputView?.requestFocus()
            // Keeps the soft keyboard open so typing can start right away in the focused input.
            createFamilyDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            val button = createFamilyDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
            // Confirm stays disabled until the text is non-empty. The watcher re-enables it on
            // each change: typing "a" enables it, and deleting back to "" disables it.
            button?.isEnabled = false
            val editText = inputView?.editText
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    createFamilyDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = s != null && s.isNotEmpty()
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    /**
     * Runs only when the network check passes, then asks the view model to create a family with
     * the typed name.
     */
    private fun onCreateFamilyConfirm(inputView: COUIInputView?) {
        activity?.let {
            if (checkNetworkAndToastRes(it, InviteStringRes.network_error_toast)) {
                val text = inputView?.editText?.text
                viewModel.createFamily(text.toString()) ?: AppLog.e(TAG, "familyName is null")
            }
        }
    }

    // Keeps the dialog open on a back press unless the previous one was within 2 seconds
    private fun handleBackKey(dialog: AlertDialog, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up of the back key is handled. It always returns false, so the dialog then
        // handles the key itself, with cancelability decided just before.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // The non-cancelable branch needs both conditions: more than 2000 ms since the
            // recorded press and confirmExitEnabled true. Example: lastBackPressTime 0 gives a
            // large gap, but with the flag false the else branch runs.
            if (System.currentTimeMillis() - lastBackPressTime > 2000 && confirmExitEnabled) {
                dialog.setCancelable(false)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                dialog.setCancelable(true)
            }
        }
        return false
    }

    /**
     * Replaces any current sheet with a non-cancelable, non-draggable bottom sheet. The sheet
     * holds an InviteListPanelFragment that receives the list under "invite_list".
     */
    private fun showInviteListPanel(inviteList: ArrayList<InviteBean>) {
        AppLog.d(TAG, "showInviteListFragment")
        sheetFragment?.dismiss()
        sheetFragment = COUIBottomSheetDialogFragment()
        sheetFragment?.isCancelable = false
        sheetFragment?.setDraggable(false)

        val fragment = InviteListPanelFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("invite_list", inviteList)
        fragment.arguments = bundle
        sheetFragment?.setMainPanelFragment(fragment)
        // Shown on the host activity's fragment manager. When loginActivity is null, the method
        // returns without showing the sheet.
        sheetFragment?.show(loginActivity?.supportFragmentManager ?: return, "bottom sheet")
    }

    /**
     * Closes any open sheet and shows the join dialog, using the same activity-state guard as
     * showAuthDialog.
     */
    private fun showJoinFamilyDialog() {
        AppLog.d(TAG, "showJoinFamilyFragment")
        sheetFragment?.dismiss()
        activity?.takeIf {
            !it.supportFragmentManager.isStateSaved && !it.isFinishing && !it.isDestroyed
        }?.run {
            JoinFamilyDialogFragment().show(this.supportFragmentManager, "AccountAuthDialogFragment")
        }
    }

    /**
     * The scanner's result comes back through the launcher registered in onCreateDialog and is
     * handled in handleActivityResult.
     */
    private fun openQrScanner() {
        val intent = Intent(context, CaptureActivity::class.java)
        activityResultLauncher?.launch(intent)
    }

    /**
     * Only RESULT_OK is handled. Missing extras default to id 0 and empty strings. Setting
     * inviteIdEvent reaches handleInviteId once the invite observers are registered, and an id of
     * 0 leads to the invite list path instead of the join dialog.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val inviteFamilyId = result.data?.extras?.getLong("invite_family_id", 0L) ?: 0L
            val familyName = result.data?.extras?.getString("invite_family_name", "") ?: ""
            val managerAvatar = result.data?.extras?.getString("invite_manager_avatar", "") ?: ""
            viewModel.setInviteChannel("other")
            viewModel.inviteIdEvent.value = inviteFamilyId
            viewModel.setInviteUserName(familyName)
            viewModel.setAvatarUrl(managerAvatar)
        }
    }

    companion object {
        const val TAG = "LoginDialogFragment"
    }
}
