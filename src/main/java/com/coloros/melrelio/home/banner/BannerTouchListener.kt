package com.coloros.melrelio.home.banner

import android.view.MotionEvent
import android.view.View

/**
 * Pauses the carousel while a banner is touched and resumes it when the touch ends; the touch is
 * not consumed, so the banner's click still arrives.
 */
class BannerTouchListener(private val bannerInterface: BannerInterface) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> bannerInterface.onStopPlay()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> bannerInterface.onStartPlay()
        }
        return false
    }
}
