/*
 * Hosts the verification flow and shows or hides its progress dialogs. It builds a dependency
 * component when constructed, and the hosted fragment reuses it for its own injection. Its session
 * view model's progress LiveData is the single channel for progress changes. Each emitted bean
 * goes through FragmentFactory, which finds an existing dialog by tag or creates one for the
 * bean's loading type. Then the dialog is shown, refreshed or dismissed.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel

import java.lang.ref.SoftReference

import javax.inject.Inject

import javax.inject.Provider

/**
 * 验证系统main布局加载fragment
 */
class VerifySystemBasicMainActivity : BaseActivity() {
    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    @JvmField
    @Inject
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null

    private lateinit var mViewModel: VerifySysBasicViewModel
    private lateinit var mSessionViewModel: SessionViewModel

    /**
     * Created at construction so it exists before onCreate and before any fragment's onAttach
     * reads it.
     */
    @JvmField
    var mVerifySystemBasicComponent: VerifySystemBasicComponent =
        VerifySystemAppInject.getInstance().provideVerifySystemBasicComponentFactory().create()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and setTheme both come before super.onCreate so injected fields and the theme
        // are ready when the base class and layout use them.
        mVerifySystemBasicComponent.inject(this)
        setTheme(R.style.verify_sys_ColorTranslucentHasActionBarStyle)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_sys_activity_basic_main)
        mSessionViewModel = ViewModelProviders.of(this, mFactoryProvider?.get())
            .get(SessionViewModel::class.java)
        mViewModel = ViewModelProviders.of(this, mFactoryProvider?.get())
            .get(VerifySysBasicViewModel::class.java)
        showProgress()
    }

    object FragmentFactory {
        const val SHOW_LOADING_TYPE: String = "show_loading_type"
        const val SHOW_CHECK_TYPE: String = "show_check_type"

        /**
         * For a known loading type this returns the dialog already registered under its tag, or
         * else a new one. For example, the first SHOW_CHECK_TYPE bean gets a new
         * VerifySysCheckEnvFragment, and later ones get the same instance back once it is added.
         * Unknown types return null.
         */
        fun createInstance(
            supportFragmentManager: FragmentManager,
            progress: VerifySysProgressBean
        ): DialogFragment? {
            val softReference: SoftReference<FragmentManager?> = SoftReference(supportFragmentManager)
            val fragment: DialogFragment? = when (progress.loadingType) {
                SHOW_LOADING_TYPE -> {
                    softReference.get()?.findFragmentByTag(VerifyRotatingFragment.TAG)
                            as VerifyRotatingFragment?
                        ?: VerifyRotatingFragment.newInstance(progress.tip, progress.isCancel)
                }
                SHOW_CHECK_TYPE -> {
                    softReference.get()?.findFragmentByTag(VerifySysCheckEnvFragment.TAG)
                            as VerifySysCheckEnvFragment?
                        ?: VerifySysCheckEnvFragment.newInstance(progress.tip)
                }
                else -> {
                    null
                }
            }
            return fragment
        }

        /**
         * Maps a dialog back to the tag createInstance looks it up by, so shown dialogs can be
         * found again; other fragment types yield null.
         */
        fun getFragmentTag(fragment: Fragment): String? {
            return when (fragment) {
                is VerifyRotatingFragment -> {
                    VerifyRotatingFragment.TAG
                }
                is VerifySysCheckEnvFragment -> {
                    VerifySysCheckEnvFragment.TAG
                }
                else -> {
                    null
                }
            }
        }
    }

    private fun showProgress() {
        mSessionViewModel.mProgressLiveData.observe(this, {
            val fragmentManager: FragmentManager = supportFragmentManager
            val instance = FragmentFactory.createInstance(fragmentManager, it)
            // A visible bean refreshes an already-added dialog through IRefreshStatus.change, or
            // else shows it under its tag. A hidden bean dismisses the dialog only if it is added.
            // A freshly created instance is not added, so hiding it does nothing, and a null
            // instance is skipped in every branch.
            if (it.isShow) {
                if (instance?.isAdded == true) {
                    if (instance is IRefreshStatus) {
                        instance.change(it)
                    }
                } else {
                    instance?.show(
                        fragmentManager,
                        FragmentFactory.getFragmentTag(instance)
                    )
                }
            } else {
                if (instance?.isAdded == true) {
                    instance.dismissAllowingStateLoss()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared package name when the activity is destroyed.
        ApkInfoUtil.reqPkgName = ""
    }
}
