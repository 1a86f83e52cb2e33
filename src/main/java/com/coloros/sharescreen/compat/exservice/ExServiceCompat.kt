/*
 * Selects one brand- and version-specific key and motion event service when the object is first
 * used, then forwards listener and registration calls to it. When the brand check fails no service
 * exists, so every call does nothing.
 */
package com.coloros.sharescreen.compat.exservice

import app.compat.BrandManager
import app.sysversion.AndroidVersion
import com.coloros.sharescreen.compat.exservice.oplus.ExServiceP
import com.coloros.sharescreen.compat.exservice.oplus.ExServiceR

/**
 * Compat外部调用接口
 */
object ExServiceCompat : IExSInterface {

    /**
     * ExServiceR on Android 11 and later, ExServiceP below that, and null on a brand mismatch.
     */
    private var iExSInterface: IExSInterface? = if (BrandManager.isBrandMatch()) {
        if (AndroidVersion.isAtLeastAndroid11()) {
            ExServiceR()
        } else {
            ExServiceP()
        }
    } else {
        null
    }

    /**
     * These fields are never set here; add and remove calls go to the selected service instead.
     */
    override var onKeyListener: OnKeyListener? = null

    override var onMotionEventListener: OnMotionEventListener? = null

    override fun addKeyListener(listener: OnKeyListener) {
        iExSInterface?.addKeyListener(listener)
    }

    override fun addMotionEventListener(listener: OnMotionEventListener) {
        iExSInterface?.addMotionEventListener(listener)
    }

    override fun register() {
        iExSInterface?.register()
    }

    override fun removeKeyListener() {
        iExSInterface?.removeKeyListener()
    }

    override fun removeMotionEventListener() {
        iExSInterface?.removeMotionEventListener()
    }

    override fun unregister() {
        iExSInterface?.unregister()
    }
}
