/*
 * A non-cancelable dialog that shows environment-check progress and closes itself after a final
 * result. The caller pushes VerifySysProgressBean values through change, which sets the tip text
 * from status.tip. For the safe or high-risk tips, change registers a listener on the animation
 * view that switches to the result sequence. It also schedules mRunnable on a main-thread handler
 * to dismiss the dialog after DELAY_TIME. The handler is created in onCreate and cleared in
 * onDestroyView, so pending dismissals never outlive the view.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.oplus.anim.EffectiveAnimationView
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.widget.VerifySysSuitableFontTextView
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "VerifySysCheckEnvFragment"
/**
 * Milliseconds between a final status, safe or high risk, and the dialog dismissing itself.
 */
private const val DELAY_TIME = 2200L

class VerifySysCheckEnvFragment : DialogFragment(), IRefreshStatus {

    private lateinit var mHandler: Handler

    /**
     * The isAdded check skips a fragment that is already removed, and dismissAllowingStateLoss
     * avoids an exception if state was saved before the delay ran out.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Call only after the view exists, because isAdded guards only detachment and requireView
     * throws while the view is null. The tip text always updates; tips other than checking, safe
     * and high risk change only the text.
     */
    override fun change(status: VerifySysProgressBean) {
        if (!isAdded) {
            return
        }
        val tv = requireView().findViewById<VerifySysSuitableFontTextView>(R.id.verify_sys_tv_tip)
        tv?.text = getString(status.tip)
        when (status.tip) {
            R.string.verify_sys_check_env_str -> {
                UCLogUtil.i(TAG, "VerifySysEnvCheck")
            }
            R.string.verify_sys_check_env_safe_str -> {
                // The listener given to g re-checks view because it can fire after onDestroyView.
                // Its pair 75, 128 continues after the 15, 74 pair used in onViewCreated.
                requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view)?.g(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (view == null) return
                        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).w()
                        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).B(75, 128)
                        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).t(false)
                        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).x()
                    }
                })
                // Dismissal is scheduled at once rather than when the animation ends, so the
                // dialog closes 2200 ms after this call.
                mHandler.postDelayed(mRunnable, DELAY_TIME)
            }
            R.string.verify_sys_check_env_high_risk_str -> {
                requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view)?.g(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Removed first, so this listener switches to the danger animation at most
                        // once.
                        animation.removeListener(this)
                        if (view == null) return
                        // The high-risk result loads a separate animation asset and then uses the
                        // pair 75, 145.
                        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).setAnimation("verify_sys_env_danger.json")
                        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).B(75, 145)
                        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).t(false)
                        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).x()
                    }
                })
                mHandler.postDelayed(mRunnable, DELAY_TIME)
            }
        }
    }

    companion object {

        val TAG: String = VerifySysCheckEnvFragment::class.java.simpleName

        const val TITLE = "title"
        const val IS_CANCEL = "isCancel"

        /**
         * Only the title is put into arguments.
         */
        fun newInstance(title: Int): VerifySysCheckEnvFragment {
            val bundle = Bundle()
            val fragment = VerifySysCheckEnvFragment()
            bundle.putInt(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.verify_sys_dialog)
        // A main-looper handler makes the delayed dismiss run on the UI thread. It must exist
        // before change posts to it.
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.verify_sys_fragment_dialog_check_env, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending dismiss so it cannot run against a torn-down view.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog; within this class only mRunnable
        // dismisses it.
        isCancelable = false
        // Starts the checking sequence with the argument pairs 0, 14 and then 15, 74; the result
        // branches in change continue from 75.
        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).B(0, 14)
        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).t(false)
        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).x()
        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).B(15, 74)
        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).t(false)
        requireView().findViewById<EffectiveAnimationView>(R.id.check_animation_view).x()
    }

}
