/*
 * Handler that holds its target only weakly and passes each message, with the live target, to
 * handleRefMessage. The constructors use either the current thread's looper or a given one.
 */
package com.coloros.sharescreen.common.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.coloros.sharescreen.common.utils.LogUtils
import java.lang.ref.WeakReference

abstract class WeakRefHandler<T> : Handler {
    private var ref: WeakReference<T>

    constructor(ref: T) : super() {
        this.ref = WeakReference(ref)
    }

    constructor(looper: Looper, ref: T) : super(looper) {
        this.ref = WeakReference(ref)
    }

    override fun handleMessage(msg: Message) {
        val realRef = ref.get()
        // If the target has already been collected, the message is dropped with a warning.
        if (realRef == null) {
            LogUtils.logWarning("WeakRefHandler", "ref is null")
            return
        }
        handleRefMessage(msg, realRef)
        super.handleMessage(msg)
    }

    abstract fun handleRefMessage(msg: Message, ref: T)

    companion object
}
