package com.coloros.sharescreen.common.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * * 带有VModel的Activity基类
 * @param immersive Boolean 是否沉浸式
 * @param hideNavigation Boolean 是否隐藏虚拟导航按钮，true隐藏，false显示
 * @constructor
 */
abstract class BaseVMActivity<VM : BaseViewModel>(
    immersive: Boolean,
    hideNavigation: Boolean = true
) :
    BaseActivity(immersive, hideNavigation) {

    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /**
     * override onCreate method and add initViews() to reduce code
     *
     * @param bundle
     */
    override fun onCreate(bundle: Bundle?) {
        // Created before super.onCreate so anything the base onCreate triggers can already read
        // viewModel.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        super.onCreate(bundle)
        // Runs after the base setup, so views exist by now.
        initViews()
    }

    /**
     * get the ViewModel class
     *
     * @return
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * * init view
     */
    abstract fun initViews()
}
