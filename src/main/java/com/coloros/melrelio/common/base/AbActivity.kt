/*
 * Base activity that ties IBackGesture back-gesture handling to the lifecycle: setup runs after
 * onCreate and release after onDestroy, and subclasses may override either step.
 */
package com.coloros.melrelio.common.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.window.OnBackInvokedCallback
import androidx.appcompat.app.AppCompatActivity

open class AbActivity : AppCompatActivity(), IBackGesture {
    override var backCallback: OnBackInvokedCallback? = null

    override val isBackGestureEnabled: Boolean
        get() = super.isBackGestureEnabled

    @SuppressLint("WrongConstant")
    override fun enableRootViewBackAnim(
        enable: Boolean,
        mode: Int,
        callback: (() -> Unit)?
    ) {
        super.enableRootViewBackAnim(enable, mode, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once the activity has been created by the superclass.
        initBackGesture()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the setup made in onCreate.
        releaseBackGesture()
    }

    open fun initBackGesture() {
        super.enableBackAnimIfEnabled()
    }

    open fun releaseBackGesture() {
        super.unregisterBackCallback()
    }
}
