/*
 * Hosts the verification flow's main screen, fed by the launching intent's messenger and parameter
 * config. In onCreate it takes activity-scoped view models, so it shares state with the host
 * activity. It then registers two lifecycle observers and records what biometric and lock-screen
 * support the device has. Last, it starts the environment check. Progress is shown by posting
 * beans to the session view model's progress LiveData, which the activity turns into dialogs. When
 * environment gathering finishes, the selection observer's startWork drives the rest.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager.Authenticators
import android.os.Bundle
import android.os.Messenger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.platform.usercenter.ac.biometric.observer.BiometricFragmentObserver
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.observer.SelectActionTypeObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseFragment
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil

import javax.inject.Inject

/**
 * 验证系统main布局加载fragment
 */
class VerifySysMainFragment : BaseFragment() {

    /**
     * setBiometricData treats the biometric key as unchanged only when checkBiometricChange
     * returns exactly this value; any other result counts as changed.
     */
    private val biometricNotChange = -1007

    /**
     * Key name that both builds the BiometricFragmentObserver and is passed to its change check
     * and key removal, so all three use the same stored key.
     */
    private val KEY_NAME = "account_biometric"

    companion object {
        const val TAG = "VerifySysMainFragment"
    }

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    private var mVerifyBusinessParamConfig: VerifyBusinessParamConfig? = null
    /**
     * Both view models come from the activity's store, so they are the same instances
     * VerifySystemBasicMainActivity holds.
     */
    private lateinit var mViewModel: VerifySysBasicViewModel
    private lateinit var mSessionViewModel: SessionViewModel
    private lateinit var mSelectActionTypeObserver: SelectActionTypeObserver
    private lateinit var mWebViewObserver: WebViewObserver
    private var mMessenger: Messenger? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.verify_sys_fragment_main, container, false)
    }

    /**
     * Injection must happen here, before onCreate reads mFactory. The cast means this fragment
     * only works inside VerifySystemBasicMainActivity; any other host throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as VerifySystemBasicMainActivity).mVerifySystemBasicComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras may be null if the launching intent lacks them; they are passed on as
        // nullable to the observers and session view model.
        mMessenger = activity?.intent?.getParcelableExtra("key_messenger")
        mVerifyBusinessParamConfig = activity?.intent?.getParcelableExtra("key_verify_param")
        mSessionViewModel =
            ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel::class.java)
        mViewModel = ViewModelProviders.of(requireActivity(), mFactory)
            .get(VerifySysBasicViewModel::class.java)
        // Stored on the shared session view model so other components reading it there see the
        // same config.
        mSessionViewModel.mVerifyBusinessParamConfig = mVerifyBusinessParamConfig
        // Built before SelectActionTypeObserver because that observer takes this instance as an
        // argument.
        mWebViewObserver = WebViewObserver(this, mMessenger, mSessionViewModel)
        lifecycle.addObserver(mWebViewObserver)
        mSelectActionTypeObserver =
            SelectActionTypeObserver(this, mMessenger, mWebViewObserver, mViewModel, mSessionViewModel)
        lifecycle.addObserver(mSelectActionTypeObserver)
        // Runs before checkEnv so the AuthenticateUtil flags are set before gatherInfo's callback
        // calls startWork.
        setBiometricData()
        checkEnv()
    }

    private fun checkEnv() {
        // Setting value on LiveData must happen on the main thread. The activity's observer reads
        // SHOW_CHECK_TYPE and shows VerifySysCheckEnvFragment with this tip.
        mSessionViewModel.mProgressLiveData.value = VerifySysProgressBean.create(
            R.string.verify_sys_check_env_str,
            isShow = true,
            isCancel = true,
            loadingType = VerifySystemBasicMainActivity.FragmentFactory.SHOW_CHECK_TYPE
        )
        // Observed with the fragment as lifecycle owner, so the callback only runs while it is at
        // least started. Each emission stores the environment string before calling startWork.
        mViewModel.gatherInfo().liveData.observe(this, Observer {
            UCLogUtil.i(TAG, "gatherInfo done")
            mSessionViewModel.mEnvStr = it
            mSelectActionTypeObserver.startWork()
        })
    }

    private fun setBiometricData() {
        val observer = BiometricFragmentObserver(this, KEY_NAME)
        // This method only ever sets these flags to true; nothing here resets them to false.
        if (observer.supportBiometric(Authenticators.BIOMETRIC_STRONG)) {
            AuthenticateUtil.isSupportBiometric = true
        }
        val keyguardManager = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (keyguardManager.isKeyguardSecure) {
            AuthenticateUtil.isSupportLockScreen = true
        }
        // True only when the device supports neither a strong biometric nor a device credential.
        if (!observer.supportBiometric(Authenticators.BIOMETRIC_STRONG) && !observer.supportBiometric(Authenticators.DEVICE_CREDENTIAL)) {
            AuthenticateUtil.isNotInPutBiometric = true
        }

        AuthenticateUtil.isNotChangedBiometric = observer.checkBiometricChange(KEY_NAME, Authenticators.BIOMETRIC_STRONG) == biometricNotChange
        // When the change check returns anything other than biometricNotChange, the stored key is
        // removed.
        if (!AuthenticateUtil.isNotChangedBiometric) {
            observer.removeKey(KEY_NAME)
        }
    }
}
