package com.coloros.sharescreen.compat.exservice.oplus

import com.coloros.sharescreen.compat.exservice.IExSInterface
import com.coloros.sharescreen.compat.exservice.OnKeyListener
import com.coloros.sharescreen.compat.exservice.OnMotionEventListener

/**
 * The phone maker's extended input service (Android 9 and 10): it keeps the key and motion
 * listeners that ExServiceCompat hands it. The OS service that feeds them key and touch events is
 * not on this machine, so register and unregister connect to nothing (the interface's defaults).
 */
class ExServiceP : IExSInterface {
    override var onKeyListener: OnKeyListener? = null

    override var onMotionEventListener: OnMotionEventListener? = null
}
