/*
 * Routes each launch of the app to the right screen. It sets up the window, reports entry
 * statistics and turns away non-system users, then lets the user-notice flag from
 * DeclarationViewModel decide where to go: the declaration page, the login page, the member card
 * handler, the share page or the home page. In sell mode, directToHomePage shows a loading
 * animation, reads the signed-in account and chains the LiveData observers in loginDemoAccount
 * until a family id exists. Every forward goes through startActivityByClass or
 * startActivityWithIntent, and both finish this activity. The loading binding is shared by these
 * steps and released in onDestroy.
 */
package com.coloros.melrelio

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.melrelio.common.utils.IntentUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.home.HomeActivity
import com.coloros.melrelio.home.statics.HomeStatics
import com.coloros.familyguard.login.NewLoginActivity
import com.coloros.familyguard.FakeViewModel
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.coloros.melrelio.member.ShareDataActivity
import com.coloros.melrelio.member.card.MemberCardClickHandler
import com.coloros.melrelio.privacy.DeclarationActivity
import com.coloros.melrelio.privacy.viewmodel.DeclarationViewModel
import com.coloros.melrelio.utils.DemoFamilyData
import com.coloros.ocalendar.databinding.LoadingLayoutBinding
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.heytap.usercenter.wrapper.SellModeWrapperHelper
import dagger.hilt.android.AndroidEntryPoint
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.album.stats.AlbumStats
import app.preferences.PreferenceKeys
import app.util.RsaEncryptor
import brarano.CalendarTracker
import stat.StatUtil
import versionutil.VersionUtil
import device.DeviceUtils.isDarkMode

@SuppressLint("ScreencaptureDetector")
@AndroidEntryPoint
open class FakeActivity : Hilt_FakeActivity() {
    /**
     * Stays null until directToHomePage or directToShareActivity inflates the loading layout.
     * showDisconnectionView, the login observer and onDestroy all reach it through safe calls, so
     * they do nothing before that point.
     */
    private var binding: LoadingLayoutBinding? = null
    /**
     * Scoped to the activity, so it outlives a configuration change. onCreate depends on this when
     * it reads showUserNoticeEvent's kept value after a recreation.
     */
    private val declarationViewModel by viewModels<DeclarationViewModel>()
    private val loginViewModel by viewModels<LoginViewModel>()
    private val fakeViewModel by viewModels<FakeViewModel>()

    /**
     * Wrapped in Lazy, so the handler is only built when the member card click action reaches
     * processShowUserNotice.
     */
    @Inject
    lateinit var assistCardClickHandler: Lazy<MemberCardClickHandler>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout is shown only until a loading flow replaces it with LoadingLayoutBinding or
        // the activity forwards and finishes.
        setContentView(R.layout.activity_fake)

        // 检查是否是sell模式
        if (SellModeUtils.isSellModeEnabled(this)) {
            // In sell mode the window is laid out full screen behind the bars. Otherwise only the
            // two bar colours are made transparent.
            applyFullScreenWindow()
        } else {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        // The entry event is reported before the system-user check, so a secondary user who is
        // turned away is still counted.
        StatUtil.reportKeyCountByDevice(BaseApplication.appContext, "event_enter_app")

        // The card album and card type statistics also run ahead of the user check, and each one
        // reads only the launching intent.
        handleCardAlbumAction()

        handleCardType()

        // A secondary user gets a toast, and the activity finishes before any view model
        // observation or navigation starts.
        if (!ConfigUtil2.isUserSystem()) {
            Toast.makeText(this, R.string.sub_user_nonsupport, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // 处理用户通知显示逻辑
        declarationViewModel.loadSources()
        // loadSources has already been called at this point, so its result can arrive either
        // through the kept value below or through the observer.
        AppLog.d("FakeActivityLog", "action: ${intent.action}")
        // 如果是sell模式，直接进页面
        // The value kept from before the recreation is then handled here alone, and the one that
        // loadSources posts again is left unobserved.
        declarationViewModel.showUserNoticeEvent.value?.let {
            // Outside sell mode the kept value is not handled here. Control falls through to
            // observe, and a new LiveData observer receives the current value once the activity is
            // started.
            if (SellModeUtils.isSellModeEnabled(this)) {
                AppLog.d("FakeActivityLog", "onCreate: recreate in sell mode, isShowUserNotice = $it")
                processShowUserNotice(it)
                return
            }
        }
        // Each value emitted here runs processShowUserNotice. That method either forwards and
        // finishes, or starts the sell-mode loading flow.
        declarationViewModel.showUserNoticeEvent.observe(this) {
            processShowUserNotice(it)
        }
    }

    /**
     * 直接跳转首页
     */
    private fun directToHomePage() {
        // While the loading screen is up, a back press simply finishes this activity instead of
        // using the default back handling.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            return@addCallback
        }

        // 显示加载动画
        binding = LoadingLayoutBinding.inflate(layoutInflater)
        // Replaces activity_fake with the loading layout. loading_night.json or loading.json is
        // picked by dark mode and set inside a posted runnable.
        binding?.let { loadingBinding ->
            setContentView(loadingBinding.root)
            loadingBinding.animationView.let {
                if (!it.p()) {
                    it.clearAnimation()
                    it.visibility = View.VISIBLE
                    if (isDarkMode(it.context)) {
                        it.post {
                            it.setAnimation("loading_night.json")
                            it.v()
                        }
                    } else {
                        it.post {
                            it.setAnimation("loading.json")
                            it.v()
                        }
                    }
                }
            }
        }

        // 检查网络状态
        if (!checkNetworkAndToastRes(this, R.string.main_toast_refresh_no_network)) {
            showDisconnectionView()
            return
        }

        (BaseApplication.application as? BaseApplication)?.let { app ->
            app.getInitLatch()
        }

        // The wrapper is registered only when isUseAccountIdSdk returns false, which also covers
        // the case where the metadata cannot be read.
        if (!isUseAccountIdSdk()) {
            AppLog.d("FakeActivityLog", "SellModeWrapperHelper, register")
            SellModeWrapperHelper.register(this)
        }

        // If the account SDK reports a login, the ssoid is saved and loginDemoAccount runs with
        // the token. Otherwise the no-network view and a toast are shown, and the activity waits
        // for a back press.
        AccountAgent.reqSignInAccount(
            this,
            "",
            object : AccountNameTask.onReqAccountCallback<SignInAccount> {
                override fun onReqFinish(reqResult: SignInAccount) {
                    AppLog.d("FakeActivityLog", "onReqFinish isLogin:" + reqResult.isLogin)
                    if (reqResult.isLogin) {
                        AppLog.d("FakeActivityLog", "isLogin")
                        // The email is saved on IO with no ordering against loginDemoAccount,
                        // which starts on the callback's thread straight away.
                        lifecycleScope.launch(Dispatchers.IO) {
                            SingletonRepository.getInstance()
                                .saveUserEmail(reqResult.userInfo.ssoid.toString())
                        }
                        loginDemoAccount(reqResult.token)
                    } else {
                        AppLog.d("FakeActivityLog", "isLogin false")
                        showDisconnectionView()
                        CancelPrevToast.showToastRes(
                            this@FakeActivity.applicationContext, R.string.main_toast_refresh_no_network,
                            Toast.LENGTH_SHORT
                        )
                    }
                }

                override fun onReqLoading() {
                    AppLog.d("FakeActivityLog", "onReqLoading")
                }

                override fun onReqStart() {
                    AppLog.d("FakeActivityLog", "onReqStart")
                }
            })
    }

    private fun directToShareActivity() {
        // When offline, this skips the loading screen entirely and goes straight to HomeActivity.
        if (!checkNetworkAndToastRes(this, 0)) {
            AppLog.d("FakeActivityLog", "directToShareActivity: not net")
            startActivityByClass(HomeActivity::class.java)
            return
        }
        onBackPressedDispatcher.addCallback(this) {
            AppLog.d("FakeActivityLog", "--directToShareActivity--finish")
            finish()
            return@addCallback
        }

        // 显示加载动画
        binding = LoadingLayoutBinding.inflate(layoutInflater)
        binding?.let { loadingBinding ->
            setContentView(loadingBinding.root)
            loadingBinding.animationView.let {
                if (!it.p()) {
                    it.clearAnimation()
                    it.visibility = View.VISIBLE
                    if (isDarkMode(it.context)) {
                        it.post {
                            it.setAnimation("loading_night.json")
                            it.v()
                        }
                    } else {
                        it.post {
                            it.setAnimation("loading.json")
                            it.v()
                        }
                    }
                }
            }
        }
        // The instruction is put under the extra_instruction key for ShareDataActivity. When the
        // instruction is null, the user goes to HomeActivity instead.
        lifecycleScope.launch(Dispatchers.Main) {
            val instruction = fakeViewModel.getInstruction()
            AppLog.d("FakeActivityLog", "--lifecycleScope.launch--")
            if (fakeViewModel.getInstruction() != null) {
                AppLog.d("FakeActivityLog", "directToShareActivity: to share")
                val extraData = Bundle().apply {
                    putParcelable("extra_instruction", instruction)
                }
                startActivityByClass(ShareDataActivity::class.java, extraData)
            } else {
                AppLog.d("FakeActivityLog", "directToShareActivity: to home")
                startActivityByClass(HomeActivity::class.java)
            }
        }
    }

    /**
     * 读取 UseAccountIdSdk 元数据，失败时返回 false
     */
    private fun isUseAccountIdSdk(): Boolean {
        // A missing package or an absent metadata bundle throws and is caught here, returning
        // false. A missing key also gives false, because that is getBoolean's default.
        try {
            val applicationInfo = BaseApplication.appContext.packageManager.getApplicationInfo(
                "com.oppo.daydreamvideo",
                PackageManager.GET_META_DATA
            )
            val result = applicationInfo.metaData.getBoolean("UseAccountIdSdk")
            AppLog.d("FakeActivityLog", "isUseAccountIdSdk, result:$result")
            return result
        } catch (t: Throwable) {
            AppLog.d("FakeActivityLog", "isUseAccountIdSdk, error: ${t.message}")
            AppLog.d("FakeActivityLog", "isUseAccountIdSdk, return false")
            return false
        }
    }

    /**
     * Saves the token, then wires two observers. The userToken observer starts
     * loginViewModel.login(). The loginFailCode observer, on code 0, loads the member list and
     * watches userIdLiveData until it can go home.
     */
    private fun loginDemoAccount(token: String) {
        SingletonRepository.getInstance().saveUserToken(token)

        SingletonRepository.getInstance().saveTokenValid(0)

        // This scope is not tied to the activity, so the three preference writes still complete
        // after the activity finishes on its way to HomeActivity.
        CoroutineScope(Dispatchers.IO).launch {
            // 保存联网状态等配置
            getDataStore2(this@FakeActivity).saveData(PreferenceKeys.networkAllowKey, true)
            getDataStore2(this@FakeActivity).saveData(PreferenceKeys.showUserNoticeKey, true)
            getDataStore2(this@FakeActivity).saveData(PreferenceKeys.userAgreementVersionKey, 4)
        }

        val observerKotlinLoginFailCode = object : Observer<Int?> {
            override fun onChanged(loginFailCode: Int?) {
                // Only a code of 0 moves on. A null or any other code leaves the loading screen
                // showing.
                if (loginFailCode == 0) {
                    loginViewModel.initListMember()
                    loginViewModel.userIdLiveData.observe(this@FakeActivity) { valueForKey ->
                        if (valueForKey != 0L) {
                            AppLog.d("FakeActivityLog", "onCreate: family id legal, go home page")
                            this@FakeActivity.apply {
                                binding?.let {
                                    it.animationView.i()
                                    it.root.visibility = View.INVISIBLE
                                }
                            }

                            // In sell mode the demo self member is stored under the id. For
                            // example, an id of 123 stores it with familyId "123", replacing that
                            // family's members.
                            if (SellModeUtils.isSellModeEnabled(this@FakeActivity)) {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    AppDatabase.getInstance(this@FakeActivity).familyMemberDao()
                                        .replaceMembers(
                                            valueForKey.toString(),
                                            listOf(DemoFamilyData.selfFamilyMember.apply {
                                                familyId = valueForKey.toString()
                                            })
                                        )
                                }
                            }

                            startActivityByClass(HomeActivity::class.java)
                        } else {
                            val family_name = getString(R.string.demo_family_name)
                            loginViewModel.createFamily(family_name)
                        }
                    }
                }
            }
        }

        SingletonRepository.getInstance().loginFailCode.observe(
            this,
            observerKotlinLoginFailCode
        )

        // A null or empty token is ignored. Every non-empty value delivered here calls
        // loginViewModel.login().
        SingletonRepository.getInstance().userToken.observe(this) { userToken: String? ->
            if (userToken.isNullOrEmpty()) {
                AppLog.i2("FakeActivityLog", "onCreate: token isNullOrEmpty return")
                return@observe
            }
            loginViewModel.login()
        }
    }

    /**
     * When the flag is false, sell mode goes to the demo loading flow and any other case goes to
     * DeclarationActivity. When it is true, the network-allowed preference is made true, and then
     * on Main the next step is chosen: login first, then the member card action, then
     * startHomeActivityByConditions.
     */
    private fun processShowUserNotice(isWarningUserNotice: Boolean) {
        AppLog.i2(
            "FakeActivityLog",
            "FakeActivity isWarningUserNotice: $isWarningUserNotice "
        )
        if (!isWarningUserNotice) {
            if ((SellModeUtils.isSellModeEnabled(this))) {
                directToHomePage()
            } else {
                startActivityByClass(DeclarationActivity::class.java)
            }
        } else {
            // The launcher icon click is only counted when the launching action is ACTION_MAIN,
            // not for card or settings entries.
            if (Intent.ACTION_MAIN == intent.action) {
                HomeStatics.reportLauncherIconClick(this)
            }
            lifecycleScope.launch(Dispatchers.IO) {
                val isAllowed = getDataStore2(this@FakeActivity).readBooleanSyncOrDefault(
                    PreferenceKeys.networkAllowKey,
                    false
                )
                // 默认为联网
                if (!isAllowed) {
                    getDataStore2(this@FakeActivity).saveData(
                        PreferenceKeys.networkAllowKey,
                        true
                    )
                }
                // This runs on the IO dispatcher, so shouldStartLoginActivity reads the LiveData
                // values directly and must not set them synchronously.
                val result = shouldStartLoginActivity()

                delay(100)
                withContext(Dispatchers.Main) {
                    AppLog.d("FakeActivityLog", "--processShowUserNotice--result:$result")
                    if (result) {
                        if ((SellModeUtils.isSellModeEnabled(this@FakeActivity))) {
                            AppLog.d("FakeActivityLog", "--SellModeUtil.isSellMode--")
                            directToHomePage()
                        } else {
                            AppLog.d("FakeActivityLog", "--start NewLoginActivity--")
                            // The intent is built by hand for NewLoginActivity but copies action
                            // and data just as startActivityByClass does. startActivityWithIntent
                            // then fades and finishes.
                            val nextIntent = Intent(this@FakeActivity, NewLoginActivity::class.java)
                            nextIntent.action = intent.action  // 传递 action
                            nextIntent.data = intent.data    // 传递可能存在的 data
                            startActivityWithIntent(nextIntent)
                        }
                    } else if ("com.coloros.melrelio.MEMBER_CARD_CLICK" == intent.action) {
                        AppLog.d("FakeActivityLog", "--MEMBER_CARD_JUMP_ACTION -- intent.action--")
                        // The handler decides the next screen for a member card click, and this
                        // activity is not finished here.
                        assistCardClickHandler.get()?.handle()
                    } else {
                        startHomeActivityByConditions()
                    }
                }
            }
        }
    }

    private fun handleCardAlbumAction() {
        // 家庭相册卡片埋点统计
        if ("com.oplus.melrelio.CARD_ALBUM" == intent.action) {
            AlbumStats.trackCardClick(BaseApplication.appContext)
        }
    }

    private fun handleCardType() {
        // A missing extra gives -1, and an extra of the wrong type throws ClassCastException,
        // which is also mapped to -1. Only the exact value 96 reaches the calendar report.
        val cardType = try {
            intent.getIntExtra("card_type", -1)
        } catch (e: ClassCastException) {
            -1
        }
        if (cardType != 96) {
            return
        }
        CalendarTracker.reportCalendarCardClick(BaseApplication.appContext)
    }

    override fun onNewIntent(intent: Intent) {
        // Only logs the new intent. getIntent is not replaced, so later action checks still read
        // the original launch intent.
        super.onNewIntent(intent)

        AppLog.i2(
            "FakeActivityLog",
            "FakeActivity isWarningUserNotice: $intent "
        )
    }

    private fun applyFullScreenWindow() {
        val decorView = window.decorView
        // originVis is read back right after this write, so it holds only LAYOUT_FULLSCREEN
        // (0x400). In light mode LAYOUT_STABLE (0x100) and LIGHT_STATUS_BAR (0x2000) are added to
        // give 0x2500; in dark mode the light status and navigation bar bits are cleared.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        val originVis: Int = decorView.systemUiVisibility
        val osVersion = VersionUtil.getOsVersionCode()
        // Bar backgrounds and light-bar bits are touched only when the OS version code is at least
        // 6 or exactly 0. For any other value, just the fullscreen layout flag and the transparent
        // status bar remain.
        if (osVersion >= 6 || osVersion == 0)
        {
            // The transparent status bar colour set above only takes effect once this flag lets
            // the window draw the bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = if (isDarkMode(this@FakeActivity)) {
                originVis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                originVis or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Login is required when the last login time is null or 0, or when the token is null or empty.
     * For example, time 0 with token "abc" gives true, while time 5 with token "abc" gives false.
     */
    private fun shouldStartLoginActivity(): Boolean {
        val lastLoginTime = SingletonRepository.getInstance().lastLoginTime.value
        val token = SingletonRepository.getInstance().userToken.value
        if (token.isNullOrEmpty()) {
            // token为空时重置guardian数量
            SingletonRepository.getInstance().guardianCount.postValue(0)
        }
        // The login time and token are written to the log only in encrypted form.
        AppLog.i2(
            "FakeActivityLog",
            "shouldStartLoginActivity ${RsaEncryptor.encryptData("$lastLoginTime + $token")}"
        )
        return when {
            lastLoginTime == null || lastLoginTime == 0L -> true
            token.isNullOrEmpty() -> true
            else -> false
        }
    }

    /**
     * 显示无网络连接的异常布局
     */
    private fun showDisconnectionView() {
        // Works only after a loading layout exists. It hides the loading animation and message
        // text, then shows noNetLayout with the disconnection animation.
        binding?.apply {
            animationView.i()
            animationView.visibility = View.GONE
            messageText.visibility = View.GONE
            noNetLayout.root.visibility = View.VISIBLE

            noNetLayout.animationView.apply {
                setAnimation(R.raw.disconnection)
                v()
            }
        }
    }

    /**
     * startActivity to by class with extras
     * @param activityClass dest activity class
     * @param extras extra bundle optional
     * @param flags optional; when non-null, FLAG_ACTIVITY_CLEAR_TOP is added
     */
    protected fun startActivityByClass(
        activityClass: Class<out AppCompatActivity>, extras: Bundle? = null, flags: Int? = null
    ) {
        AppLog.d("FakeActivityLog", "startActivityByClass: ${activityClass.simpleName}")

        // Copying action and data lets the next activity see the same entry point. A card action
        // that arrives here reaches HomeActivity unchanged.
        val intent = Intent(this, activityClass)
        // 传递 action   保留action特征给下一个activity
        intent.action = this.intent.action
        // 传递 data 保留data特征给下一个activity
        intent.data = this.intent.data

        extras?.let {
            intent.putExtras(extras)
        }
        flags?.let {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Finishing keeps this routing activity out of the back stack, so back from the next
        // screen does not return here.
        finish()
    }

    /**
     * 启动一个预设置好的 Intent，并在启动后覆盖默认的过渡动画，并结束当前 Activity。
     *
     * @param intent 将要启动的 Intent
     *
     * 该方法会启动指定的 Activity，覆盖默认的过渡动画，并结束当前 Activity。
     */
    protected fun startActivityWithIntent(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * Declared open for subclasses. The add-member card action finishes without opening any
     * screen. A true is_from_settings_close_share_data extra goes to the share flow, and
     * everything else goes to HomeActivity.
     */
    open fun startHomeActivityByConditions() {
        AppLog.d("FakeActivityLog", "--startHomeActivityByConditions--")

        // 如果从卡片进入点击添加成员入口，不跳转HomeActivity
        if ("com.oplus.melrelio.ADD_MEMBER_FROM_CARD" == intent.action) {
            // 参数为空不予跳转，finish
            AppLog.i2(
                "FakeActivityLog",
                "action = com.oplus.melrelio.ADD_MEMBER_FROM_CARD, param is null. not start HomeActivity"
            )
            finish()
            return
        }

        // 从settings关闭共享数据进入时跳转共享页
        val needJumpShareAct =
            IntentUtils.getBooleanExtraSafe(intent, "is_from_settings_close_share_data")
        AppLog.d("FakeActivityLog", "--needJumpShareAct--$needJumpShareAct")
        if (needJumpShareAct) {
            AppLog.d("FakeActivityLog", "startHomeActivityByConditions: from settings")
            directToShareActivity()
        } else {
            startActivityByClass(HomeActivity::class.java)
        }
    }

    /**
     * Only acts when directToHomePage or directToShareActivity inflated the loading layout. Both
     * animation views are covered, including the no-network one that showDisconnectionView may
     * have set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.apply {
            animationView.i()
            noNetLayout.animationView.i()
        }
    }

    companion object
}
