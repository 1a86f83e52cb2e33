/*
 * Runs the intro and login bottom sheet on the login activity: a paged intro with a dot indicator,
 * plus a login button and two family buttons (create, and join by QR scan). Login runs through the
 * account SDK and then an auth panel. Progress comes back through a chain of LiveData in
 * activity-scoped view models: each countLiveData value may attach the status observer, a status
 * of 0 attaches the userId and loading observers, and a family id of 0 attaches the invite
 * observers. Observers are re-attached with remove-then-observe so repeated triggers never stack
 * them. On every resume, a stored backup user id may start a one-time automatic login.
 */
package com.coloros.melrelio.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.melrelio.account.auth.AccountAuthPanelFragment
import com.coloros.melrelio.account.auth.MemberAuthViewModel
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.account.databinding.FragmentIntroduceBinding
import com.coloros.melrelio.account.entity.InviteBean
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readStringSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.familyguard.invite.InviteNotifyRepo
import com.coloros.melrelio.login.invite.InviteListPanelFragment
import com.coloros.melrelio.login.invite.JoinFamilyPanelFragment
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.coloros.familyguard.login.MultiplePageAdapter
import com.coloros.familyguard.login.NewLoginActivity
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
import app.preferences.PreferenceKeys
import app.resources2.InviteStringRes
import app.util.RsaEncryptor
import com.coloros.melrelio.R.string as AppStrings
import com.coloros.melrelio.R.id as CommonIdRes
import com.coloros.melrelio.R.style as CommonStyleRes
import stat.StatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Must be hosted by NewLoginActivity; its fragment manager shows the auth, join and invite-list
 * panels, and only one of them is held at a time in bottomSheetFragment.
 */
class LoginBottomSheetDialogFragment : Hilt_LoginBottomSheetDialogFragment() {

    private lateinit var binding: FragmentIntroduceBinding

    /**
     * Built in initView from the current context; the !! on itemCount there throws if no context
     * was available.
     */
    private var pageAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Set in onAttach and cleared in onDetach; when it is null, the panel show calls return
     * without showing anything.
     */
    private var loginActivity: NewLoginActivity? = null
    /**
     * The panel currently shown; every show method dismisses it before creating its replacement.
     */
    private var bottomSheetFragment: COUIBottomSheetDialogFragment? = null

    /**
     * Written on each scroll callback and saved in onSaveInstanceState, so a recreated view
     * reopens the same intro page.
     */
    private var indicatorPosition = 0

    private var createFamilyId: Long = 0
    /**
     * Wall-clock time of the last back press that blocked dismissal; reset to 0 each time the
     * create-family dialog is built.
     */
    private var lastBackPressTime: Long = 0
    /**
     * When true, a back press more than CLICK_LONG_TIME after the last blocked one keeps the
     * dialog open.
     */
    private var mustConfirmExit = false


    private var bottomSheetDialog: COUIBottomSheetDialog? = null
    private var createFamilyDialog: AlertDialog? = null
    private var createFamilyDialogBuilder: COUIAlertDialogBuilder? = null

    /**
     * Both view models are scoped to the host activity, so other fragments in that activity that
     * use activityViewModels get the same instances and the same LiveData.
     */
    private val viewModel: LoginViewModel by activityViewModels()
    private val authViewModel: MemberAuthViewModel by activityViewModels()

    /**
     * Registered from onCreateView, which comes before the fragment is started, as
     * registerForActivityResult requires.
     */
    private var scanLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Read from the "get_invite_list" argument, defaulting to true; when false, an invite id of 0
     * does not fetch the invite list.
     */
    private var getInviteList = true

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws ClassCastException if the host is any other activity.
        this.loginActivity = activity as NewLoginActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentIntroduceBinding.inflate(inflater, container, false)
        initLauncher()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initUserTokenObserver()
    }

    override fun onResume() {
        super.onResume()
        // The DataStore read and the account SDK checks run on the IO dispatcher, and the work is
        // cancelled with the fragment's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) {
            backupRestore()
        }
    }

    /**
     * Starts auto login only when all of these hold: a backup id is stored, the SDK is logged in,
     * the repository token and email are both empty, the fail code is -1, the login status is 0,
     * and the SDK account's ssoid equals the stored id. For example, a non-empty token makes
     * isTokenBad false, so no login starts, but the stored id is still cleared.
     */
    private suspend fun backupRestore() {
        val store = getDataStore()
        val backupUserId = store.readStringSync(PreferenceKeys.backupUserIdKey)
        var canLogin = false
        AppLog.d(TAG, "backupRestore backupUserId = "+ RsaEncryptor.encryptData(backupUserId))
        if (backupUserId.isNotEmpty() && AccountSdk.isLogin()) {
            val repository = SingletonRepository.getInstance()

            val token = repository.userToken.value
            val userId = repository.userEmailLiveData.value
            val loginFailCode = repository.readLoginFailCode()
            val loginStatus = repository.loginStatus.value
            AppLog.d(TAG, "backupRestore loginFailCode = ${loginFailCode}, loginStatus = ${loginStatus}" +
                    ", token = ${token.isNullOrEmpty()}, userId = ${userId.isNullOrEmpty()}")

            // Both values must be empty; a non-empty token or a non-empty email alone blocks auto
            // login.
            val isTokenBad = token.isNullOrEmpty() && userId.isNullOrEmpty()
            val isLoginSuccess = loginStatus == 0
            val isLoginNormal = loginFailCode == -1
            if (isTokenBad && isLoginNormal && isLoginSuccess) {
                AccountSdk.getAccountEntity()?.let { accountEntity ->
                    if (accountEntity.ssoid == backupUserId) {
                        canLogin = true
                        AppLog.d(TAG, "backupRestore can auto login")
                    }
                }
            }

            if (canLogin) {
                withContext(Dispatchers.Main){
                    // The fragment may have been detached while the IO work ran; in that case
                    // nothing is started, but the stored id below is still cleared.
                    val context = context ?: return@withContext
                    if (!context.checkNetworkAndToastRes(InviteStringRes.string_cannot_access_network)) {
                        return@withContext
                    }
                    startAutoLogin()
                }
            }
        }

        // Clearing happens whether or not login started, so each stored backup id triggers at most
        // one attempt.
        if (backupUserId.isNotEmpty()) {
            store.saveData(PreferenceKeys.backupUserIdKey, "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(INDICATOR_POSITION, indicatorPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback that startLogin passes to AccountSdk.login.
        AccountSdk.removeCallback(mLoginCallback)
    }

    override fun onDetach() {
        super.onDetach()
        loginActivity = null
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 100 resumes the manual login path and 101 the auto login path, each only if the
        // network check passes; any other code goes to the superclass.
        when (requestCode) {
            100 -> {
                AppLog.i(TAG, "onRequestPermissionsResult")
                if (context?.checkNetworkAndToastRes(InviteStringRes.string_cannot_access_network) == true) {
                    startLogin()
                }
            }
            101 -> {
                AppLog.i(TAG, "onRequestPermissionsResult")
                if (context?.checkNetworkAndToastRes(InviteStringRes.string_cannot_access_network) == true) {
                    startAutoLogin()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Blocks the calling thread until the application's init latch is released and logs the wait.
     * It then reads the invite-list argument, wires the count observer and reports the privacy
     * event.
     */
    private fun initUserTokenObserver() {
        AppLog.i(TAG, "initUserTokenObserver")
        val start = SystemClock.elapsedRealtime()
        (BaseApplication.application as? BaseApplication)?.getInitLatch()?.await()
        arguments?.let {
            getInviteList = it.getBoolean("get_invite_list", true)
        }
        AppLog.i(TAG, "initUserTokenObserver complete cost:${SystemClock.elapsedRealtime() - start}")
        // With count 0 the login observer is always attached. With count 2 and an empty token it
        // returns early, and with count 2 and a token it proceeds.
        viewModel.countLiveData.observe(this@LoginBottomSheetDialogFragment) { count ->
            AppLog.d(TAG, "initUserTokenObserver code: $count")

            val repository = SingletonRepository.getInstance()

            // LiveData ignores a repeat observe of the same observer with the same owner, so
            // re-running this on each count value does not duplicate it.
            repository.userToken.observe(this@LoginBottomSheetDialogFragment, initUserTokenObserver)

            if (count != 0 && repository.userToken.value.isNullOrEmpty()) {
                return@observe
            }
            initLoginObserver()
        }

        // A refer_from of 1 reports the privacy-agreement event one second later. It runs on
        // GlobalScope, so the report is not cancelled if the fragment goes away, and the context
        // is captured before the delay.
        val referFromPrivacyAgree = try {
            arguments?.getInt("refer_from", 0)
        } catch (e: ClassCastException) {
            AppLog.e(TAG, "referFromPrivacyAgree exception:${e}")
            0
        }
        if (1 == referFromPrivacyAgree) {
            AppLog.d(TAG, "report event_privacy_policy_agree")
            GlobalScope.launch(Dispatchers.IO) {
                val context = activity?.applicationContext
                delay(1000)
                StatUtil.reportSingleKey(context,
                    "event_privacy_policy_agree"
                )
            }
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        // Pads the button area by the navigation bar height and returns the insets unchanged, so
        // other listeners still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _: View, insets: WindowInsetsCompat ->
            val navigationBars =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            binding.linearLayout.setPadding(0, 0, 0, navigationBars.bottom)
            insets
        }
        pageAdapter = context?.let { MultiplePageAdapter(it) }
        binding.viewPager.setAdapter(pageAdapter)
        // The indicator gets one dot per adapter page.
        binding.indicator.setDotsCount(pageAdapter!!.itemCount)

        binding.viewPager.apply { bindPagerIndicator(this, binding.indicator) }
        if (savedInstanceState != null) {
            // Reopens the page saved under INDICATOR_POSITION.
            val position = savedInstanceState.getInt(INDICATOR_POSITION)
            binding.viewPager.setCurrentItem(position)
        }

        binding.loadingButton.setOnClickListener { onLoginButtonClick(it) }
        binding.firstButton.setOnClickListener { onCreateFamilyButtonClick(it) }
        binding.secondButton.setOnClickListener { onAddFamilyButtonClick(it) }

        context?.let {
            FollowPermissionManager.sendCheckFollowPermission(it, 10)
        }
    }

    private fun onAddFamilyButtonClick(view: View) {
        if (context?.checkNetworkAndToastRes(InviteStringRes.string_cannot_access_network) != true) {
            return
        }
        context?.let { StatUtil.reportSingleKey(it, "event_id_click_add_group") }
        openScanner()
    }

    private fun openScanner() {
        val intent = Intent(context, CaptureActivity::class.java)
        scanLauncher?.launch(intent)
    }

    private fun onLoginButtonClick(view: View) {
        // A tap is ignored unless buttonState is 0.
        if (binding.loadingButton.buttonState != 0) {
            return
        }
        if (context?.checkNetworkAndToastRes(InviteStringRes.string_cannot_access_network) != true) {
            return
        }
        // The invite notify flag is cleared before the login flow begins.
        InviteNotifyRepo.clearInviteNotifyFlag()
        startLogin()
    }

    private fun onCreateFamilyButtonClick(view: View) {
        if (context?.checkNetworkAndToastRes(InviteStringRes.string_cannot_access_network) != true) {
            return
        }
        context?.let { StatUtil.reportSingleKey(it, "event_id_click_create_group") }
        showCreateFamilyDialog()
    }

    private fun initLauncher() {
        scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onInviteScanResult(result)
        }
    }

    private fun onInviteScanResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            // Missing extras fall back to id 0 and empty strings. The id is set with setValue
            // before the name and avatar, so an active inviteIdEvent observer runs before those
            // two setters; a non-zero id opens the join panel.
            val inviteFamilyId = result.data?.extras?.getLong("invite_family_id", 0L) ?: 0L
            val manageName = result.data?.extras?.getString("invite_family_name", "") ?: ""
            val manageAvatar = result.data?.extras?.getString("invite_manager_avatar", "") ?: ""

            viewModel.setInviteChannel("other")
            viewModel.inviteIdEvent.value = inviteFamilyId
            viewModel.setInviteUserName(manageName)
            viewModel.setAvatarUrl(manageAvatar)
        }
    }

    private fun startAutoLogin() {
        AppLog.d(TAG, "startAutoLogin start login")
        // Skips the SDK login UI and asks the auth view model for the account token directly.
        authViewModel.acquireAccountToken()
    }

    private fun startLogin() {
        // An account already logged in to the SDK goes straight to the auth panel; otherwise the
        // SDK login runs, and mLoginCallback opens the panel on code 0.
        if (AccountSdk.isLogin()) {
            showAuthLoginFragment()
        } else {
            AccountSdk.login(this@LoginBottomSheetDialogFragment.mLoginCallback)
        }
    }

    /**
     * Null responses and any non-zero code are logged at most and otherwise ignored.
     */
    private val mLoginCallback = Callback<BizResponse<AccountResponse?>?> { response ->
        if (response == null) return@Callback
        val code = response.code
        AppLog.d(TAG, "login code: $code")
        if (code == 0) {
            showAuthLoginFragment()
        }
    }

    private fun initLoginObserver() {
        // Remove-then-observe keeps exactly one registration, even though this runs on every
        // qualifying count value.
        viewModel.statusLiveData.removeObserver(initLoginObserver)
        viewModel.statusLiveData.observe(this, initLoginObserver)
    }

    /**
     * Negative status: a count of 0 starts loading and calls viewModel.login(), and any other
     * count, with null treated as 1, shows only the login button. Status 1 toasts a failure and
     * stores fail code -1. Status 0 wires the post-login observers. Any other value resets the UI
     * and both LiveData values.
     */
    private fun initLoginStatusObserver(login: Int) {
        AppLog.i(TAG, "initLoginObserver $login")
        if (login < 0) {
            val count = viewModel.countLiveData.value ?: 1
            if (count != 0) {
                binding.loadingButton.stopLoading()
                binding.loadingButton.visibility = View.VISIBLE
                binding.firstButton.visibility = View.GONE
                binding.secondButton.visibility = View.GONE
            } else {
                binding.loadingButton.startLoading()
                viewModel.login()
            }
        } else if (login == 1) {
            // 登录失败
            context?.let {
                CancelPrevToast.showToastText(it, getString(InviteStringRes.main_account_login_fail), Toast.LENGTH_SHORT)
            }

            binding.loadingButton.stopLoading()
            binding.loadingButton.visibility = View.VISIBLE
            binding.firstButton.visibility = View.GONE
            binding.secondButton.visibility = View.GONE

            // Stores fail code -1, which is the value backupRestore requires before it will auto
            // login.
            SingletonRepository.getInstance().saveLoginFailCode(-1, true)
        } else if (login == 0) {
            // 登录成功
            StatUtil.reportSingleKey(BaseApplication.getAppContext(),
                "event_new_account"
            )

            // The userId and loading observers are attached before the member list request is
            // made.
            initNewAccountObservers()
            initMemberListObserver()
            viewModel.initListMember()

            SystemLimitManager.sendCheckSystemLimit(0)

            SystemLimitManager.sendSyncScreenTimeShareStatus(delay = true)
        } else {
            // 重置状态
            binding.loadingButton.stopLoading()
            binding.loadingButton.visibility = View.VISIBLE
            binding.firstButton.visibility = View.GONE
            binding.secondButton.visibility = View.GONE
            // Setting status to -1 re-enters this method with -1. Because count is now -1, which
            // is non-zero, it only shows the login button.
            viewModel.countLiveData.value = -1
            viewModel.statusLiveData.value = -1
        }
    }

    private fun initNewAccountObservers() {
        // Clearing this owner's earlier observers keeps a repeated status of 0 from stacking
        // duplicates.
        viewModel.userIdLiveData.removeObservers(this)
        viewModel.userIdLiveData.observe(this) { familyId ->
            initFamilyObserver(familyId)
        }
    }

    private fun initFamilyObserver(familyId: Long?) {
        AppLog.d(TAG, "initFamilyObserver ${RsaEncryptor.encryptData(familyId.toString())}")
        val status = viewModel.statusLiveData.value
        // Runs only while status is 0. Any family id other than 0, including null, navigates using
        // the activity's intent; 0 navigates by default and starts listening for invites.
        if (status == 0) {
            if (familyId != 0L) {
                AppLog.d(TAG, "initFamilyObserver: is login success")
                viewModel.navigateWithIntent(requireActivity(), activity?.intent)

                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Hides the keyboard the create-family dialog forced open, using the window token
                // of its focused view; with no dialog the token is null.
                imm?.hideSoftInputFromWindow(createFamilyDialog?.window?.currentFocus?.windowToken, 0)
            } else {
                AppLog.d(TAG, "initFamilyObserver: is login fail")
                viewModel.navigateDefault()
                initInviteObservers()
            }
        }
    }

    private fun initInviteObservers() {
        AppLog.d(TAG, "initInviteIdObserver")
        viewModel.inviteIdEvent.removeObservers(this)
        viewModel.invitesList.removeObservers(this)
        viewModel.loggedInLiveData.removeObservers(this)
        viewModel.inviteIdEvent.observe(this) { inviteFamilyId ->
            initInviteObserver(inviteFamilyId)
        }

        viewModel.invitesList.observe(this) { inviteList ->
            initInviteListObserver(inviteList)
        }

        // The flag is reset before observing, so the observer's first delivery is false, which it
        // ignores.
        viewModel.loggedInLiveData.value = false
        viewModel.loggedInLiveData.observe(this) { hasInvite ->
            initHasInviteObserver(hasInvite)
        }
    }

    private fun initInviteObserver(inviteFamilyId: Long?) {
        AppLog.d(TAG, "inviteFamily observe: " + RsaEncryptor.encryptData(inviteFamilyId.toString()))
        // A null or non-zero id opens the join panel; an id of 0 fetches invites only when
        // getInviteList is true.
        if (inviteFamilyId == null || inviteFamilyId != 0L) {
            showJoinFamilyFragment()
            return
        }

        if (getInviteList) {
            viewModel.getInviteList()
        }
    }

    private fun initInviteListObserver(inviteList: ArrayList<InviteBean>) {
        // An empty list opens no panel.
        if (inviteList.isNotEmpty()) {
            showInviteListFragment(inviteList)
        }
    }

    private fun initHasInviteObserver(hasInvite: Boolean?) {
        AppLog.d(TAG, "hasInvite $hasInvite")
        if (hasInvite == true) {
            viewModel.getInviteList()
            // The flag is reset with postValue, which applies it on a later main-thread pass, so a
            // re-registered observer sees false instead of the old true.
            viewModel.loggedInLiveData.postValue(false)
        }
    }

    private fun initMemberListObserver() {
        viewModel.loadingLiveData.removeObservers(this)
        viewModel.loadingLiveData.observe(this) { loading ->
            onListMembers(loading)
        }
    }

    private fun onListMembers(loading: Boolean?) {
        // Loading stops for every value, null included.
        binding.loadingButton.stopLoading()
        AppLog.d(TAG, "initListMemberSucObserver $loading")
        if (loading != null) {
            // A true result shows the create and join buttons; false shows a failure toast and
            // only the login button.
            if (loading) {
                binding.loadingButton.setVisibility(View.GONE)
                binding.firstButton.setVisibility(View.VISIBLE)
                binding.secondButton.setVisibility(View.VISIBLE)
            } else {
                context?.let {
                    CancelPrevToast.showToastText(it, getString(InviteStringRes.main_account_login_fail), Toast.LENGTH_SHORT)
                }

                binding.loadingButton.setVisibility(View.VISIBLE)
                binding.firstButton.setVisibility(View.GONE)
                binding.secondButton.setVisibility(View.GONE)
            }
            // Resetting to null re-invokes this method, which then only stops loading, and keeps a
            // later re-observe from replaying the old result.
            viewModel.loadingLiveData.value = null
        }
    }

    private fun showCreateFamilyDialog() {
        AppLog.d(TAG, "showCreateFamilyDialog")
        // 重置家庭id
        viewModel.createFamilyResult.value = 0

        // Only one create-family dialog is shown at a time.
        if (createFamilyDialog?.isShowing == true) {
            createFamilyDialog?.dismiss()
        }

        // The positive-button lambda captures this variable; it is assigned after show(), because
        // the input view exists only once the dialog is shown.
        var editTextAlbum: COUIInputView? = null
        createFamilyId = 0
        lastBackPressTime = 0
        context?.let {
            createFamilyDialogBuilder = COUIAlertDialogBuilder(it, CommonStyleRes.inputDialogTheme)
            createFamilyDialogBuilder!!.setTitle(InviteStringRes.string_enter_invite_name)
            createFamilyDialogBuilder!!.setPositiveButton(AppStrings.string_id_confirm) { _: DialogInterface?, _: Int ->
                val activity = activity
                if (activity != null) {
                    if (!activity.checkNetworkAndToastRes(
                            InviteStringRes.string_cannot_access_network
                        )) {
                        return@setPositiveButton
                    }
                    val familyName = editTextAlbum?.editText?.text.toString()
                    viewModel.createFamily(familyName) ?: AppLog.e(TAG, "familyName is null")
                }
            }
            createFamilyDialogBuilder!!.setNegativeButton(AppStrings.string_id_cancel, null)

            createFamilyDialog = createFamilyDialogBuilder!!.show()
            createFamilyDialog?.apply {
                // Example with mustConfirmExit true and lastBackPressTime 0: the first back press
                // is more than 2000 ms later, so the dialog becomes non-cancelable and the time is
                // recorded. A second press within 2000 ms makes it cancelable. Returning false
                // lets the dialog's own key handling act on that same press.
                setOnKeyListener { _: DialogInterface, keyCode: Int, event: KeyEvent ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
                    ) {
                        var isLongTime = false
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastBackPressTime > CLICK_LONG_TIME) {
                            isLongTime = true
                        }
                        if (mustConfirmExit && isLongTime) {
                            setCancelable(false)
                            lastBackPressTime = System.currentTimeMillis()
                        } else {
                            setCancelable(true)
                        }
                    }

                    false
                }
            }
            editTextAlbum = createFamilyDialog?.findViewById(CommonIdRes.input_first)
            editTextAlbum?.requestFocus()
            createFamilyDialog?.window
                ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            // The confirm button starts disabled. The watcher enables it only when the trimmed
            // text is non-empty, so "  " keeps it disabled.
            createFamilyDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
            editTextAlbum?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    createFamilyDialog?.getButton(
                        DialogInterface.BUTTON_POSITIVE
                    )?.isEnabled = s?.trim()?.isNotEmpty() == true
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    private fun showAuthLoginFragment() {
        // Replaces whatever panel is showing with a fresh auth panel.
        bottomSheetFragment?.dismiss()
        bottomSheetFragment = COUIBottomSheetDialogFragment()
        bottomSheetFragment?.setMainPanelFragment(AccountAuthPanelFragment())
        // show() throws IllegalStateException once the fragment manager has saved its state; here
        // the exception is logged and the panel is not shown.
        try {
            bottomSheetFragment?.show(loginActivity?.supportFragmentManager ?: return, "bottom sheet")
        } catch (e: IllegalStateException) {
            AppLog.e(TAG, "showAuthPanel ${e.message}")
        }
    }

    private fun showJoinFamilyFragment() {
        AppLog.d(TAG, "showJoinFamilyFragment")
        bottomSheetFragment?.dismiss()
        bottomSheetFragment = COUIBottomSheetDialogFragment()
        // Back, outside taps and dragging cannot close this panel, so it is left only through its
        // own controls.
        bottomSheetFragment?.isCancelable = false
        bottomSheetFragment?.setDraggable(false)
        bottomSheetFragment?.setMainPanelFragment(JoinFamilyPanelFragment())
        bottomSheetFragment?.show(loginActivity?.supportFragmentManager ?: return, "bottom sheet")
    }

    private fun showInviteListFragment(inviteList: ArrayList<InviteBean>) {
        AppLog.d(TAG, "showInviteListFragment")
        bottomSheetFragment?.dismiss()
        bottomSheetFragment = COUIBottomSheetDialogFragment()
        bottomSheetFragment?.isCancelable = false
        bottomSheetFragment?.setDraggable(false)

        val listFragment = InviteListPanelFragment()
        val bundle = Bundle()
        // The invites go to the list panel as a Parcelable list under "invite_list".
        bundle.putParcelableArrayList("invite_list", inviteList)
        listFragment.arguments = bundle
        bottomSheetFragment?.setMainPanelFragment(listFragment)
        bottomSheetFragment?.show(loginActivity?.supportFragmentManager ?: return, "bottom sheet")
    }

    private fun removeTokenObserver() {
        // This runs from inside the token observer itself, so that observer acts at most once per
        // registration.
        SingletonRepository.getInstance().userToken.removeObserver(initUserTokenObserver)
    }

    /**
     * Registers a page-change callback on the pager. The callback passes selection, scroll offsets
     * and scroll state to the indicator, and records the scroll position for state saving.
     */
    private fun bindPagerIndicator(mPager: COUIViewPager2, indicator: COUIPageIndicator) {
        mPager.k(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator.w(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // During a scroll, position is the leftmost visible page, and this is the value
                // onSaveInstanceState stores.
                indicatorPosition = position
                indicator.v(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicator.u(state)
            }
        })
    }

    companion object {
        private const val TAG = "LoginBottomSheetDialogFragment"
        private const val INDICATOR_POSITION = "indicator_position"
        /**
         * Back presses more than 2000 ms apart count as separate first presses in the
         * create-family dialog.
         */
        private const val CLICK_LONG_TIME = 2000L
    }

    /**
     * Kept as a field so initLoginObserver can remove this exact instance before adding it again.
     */
    private val initLoginObserver = Observer { login: Int -> initLoginStatusObserver(login) }

    /**
     * Ignores the token value; the first emission it receives unregisters it.
     */
    private val initUserTokenObserver = Observer { _: String? ->  removeTokenObserver() }

}
