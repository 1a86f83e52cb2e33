/*
 * Preference fragment base that builds its screen from the resource given by getPreferencesResId()
 * and hides the list's vertical scrollbar. In onViewCreated it runs initViews, initData and
 * initListeners in that order before the parent's onViewCreated, and it cancels its main-thread
 * coroutine scope in onDestroy.
 */
package com.coloros.sharescreen.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.preference.COUIPreferenceFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseCOUIPreferenceFragment : COUIPreferenceFragment(), CoroutineScope by MainScope() {

    override fun onCreateRecyclerView(inflater: LayoutInflater?, group: ViewGroup?, bundle: Bundle?): RecyclerView? {
        // A null result from super is returned unchanged.
        return super.onCreateRecyclerView(inflater, group, bundle)?.apply {
            isVerticalScrollBarEnabled = false
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(getPreferencesResId())
    }

    abstract fun getPreferencesResId(): Int

    override fun onDestroy() {
        super.onDestroy()
        // Coroutines launched here outlive the view and stop only when the fragment itself is
        // destroyed.
        cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        initData()
        initListeners()
        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun initData()

    abstract fun initViews()

    abstract fun initListeners()
}
