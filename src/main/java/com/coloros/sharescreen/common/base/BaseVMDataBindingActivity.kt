package com.coloros.sharescreen.common.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 引用dataBinding的Activity基类
 * vd数据和UI分离
 */
abstract class BaseVMDataBindingActivity<VM : BaseViewModel, VDB : ViewDataBinding> protected constructor() :
    BaseVMActivity<VM>(false, false) {
    /**
     * Assigned when setContentView runs; reading it before then throws.
     */
    lateinit var binding: ViewDataBinding //ViewDataBinding绑定对象

    /** The layout that [setContentView] binds (the subclass names it). */
    protected abstract fun getLayoutResId(): Int

    /**
     * override setContentView method and binding view by  ViewDataBinding
     *
     * @param layoutResId
     */
    override fun setContentView(layoutResId: Int) {
        // The passed layoutResId is not used; the layout always comes from getLayoutResId().
        binding = DataBindingUtil.setContentView(this, getLayoutResId())
    }
}
