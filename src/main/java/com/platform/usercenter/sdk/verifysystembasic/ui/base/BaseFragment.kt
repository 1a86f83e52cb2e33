/*
 * Lets subclasses look up a child fragment by tag, cast to the caller's chosen type.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {


    fun <T : Fragment> childFragment(tag: String): T? {
        return this.childFragmentManager.findFragmentByTag(tag) as T?
    }
}
