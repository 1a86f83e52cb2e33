package com.coloros.sharescreen.sharing.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.view.View
import com.coloros.sharescreen.sharing.widget.PreviewRootView
import res.ColorRes2
import res.DimenIds
import res.ViewIds

/**
 * The viewer's animations (PreviewActivity): entering and leaving fullscreen, showing and hiding
 * the title and bottom bars over the fullscreen preview, the remote navigation bar and the
 * pull-down guide. Each animator ends in the same state as PreviewActivity's non-animated paths.
 */
class PreviewAnimations(private val rootView: PreviewRootView) {

    private val content get() = rootView.contentLayout
    private val titleLayout get() = rootView.titleLayout
    private val bottomBar get() = rootView.bottomBarLayout

    /** The title bar (up) and the bottom bar (down) sliding out of view, or back in. */
    private fun slideBars(out: Boolean): AnimatorSet {
        val titleOut = -titleLayout.height.toFloat()
        val bottomOut = bottomBar.height.toFloat()
        return AnimatorSet().apply {
            duration = DURATION
            playTogether(
                ObjectAnimator.ofFloat(titleLayout, View.TRANSLATION_Y, if (out) 0f else titleOut, if (out) titleOut else 0f),
                ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y, if (out) 0f else bottomOut, if (out) bottomOut else 0f)
            )
        }
    }

    /** Slides the bars out (enter) or back in (exit) while the preview card grows or shrinks. */
    fun createFullscreenAnimator(enter: Boolean): AnimatorSet {
        return slideBars(out = enter).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (!enter) {
                        setFullscreen(false)
                        titleLayout.setBackgroundColor(rootView.context.getColor(ColorRes2.title_bar_background))
                        bottomBar.setBackgroundColor(rootView.context.getColor(ColorRes2.bottom_bar_background))
                        titleLayout.visibility = View.VISIBLE
                        bottomBar.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (enter) {
                        titleLayout.visibility = View.INVISIBLE
                        bottomBar.visibility = View.INVISIBLE
                        setFullscreen(true)
                        content.bringToFront()
                    }
                    rootView.requestLayout()
                }
            })
        }
    }

    /** Shows (over a dark veil) or hides the title and bottom bars over the fullscreen preview. */
    fun createTitleAnimator(show: Boolean): AnimatorSet {
        return slideBars(out = !show).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (show) {
                        for (bar in listOf(titleLayout, bottomBar)) {
                            bar.visibility = View.VISIBLE
                            bar.setBackgroundColor(BAR_VEIL)
                            bar.bringToFront()
                        }
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!show) {
                        for (bar in listOf(titleLayout, bottomBar)) {
                            bar.setBackgroundColor(Color.TRANSPARENT)
                            bar.visibility = View.INVISIBLE
                        }
                        content.bringToFront()
                    }
                }
            })
        }
    }

    /** Fades the remote navigation bar (back, home, recent) in or out under the preview. */
    fun createNavBarAnimator(show: Boolean): Animator {
        val navBar = content.navBarView
        return ObjectAnimator.ofFloat(navBar, View.ALPHA, if (show) 0f else 1f, if (show) 1f else 0f).apply {
            duration = DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (show) {
                        content.showNavBar(true)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!show) {
                        content.showNavBar(false)
                    }
                    navBar.alpha = 1f
                    rootView.requestLayout()
                }
            })
        }
    }

    /** The guide: the pull-down hint drops from the top edge and fades out again. */
    fun createPullDownAnimator(activity: Activity): AnimatorSet {
        val hint = activity.findViewById<View>(ViewIds.pull_down_background)
        val drop = ObjectAnimator.ofFloat(hint, View.TRANSLATION_Y, -hint.height.toFloat(), 0f).setDuration(DURATION * 2)
        val fade = ObjectAnimator.ofFloat(hint, View.ALPHA, 1f, 0f).setDuration(DURATION)
        return AnimatorSet().apply {
            playSequentially(drop, fade)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    hint.visibility = View.GONE
                    hint.alpha = 1f
                    hint.translationY = 0f
                }
            })
        }
    }

    private fun setFullscreen(fullscreen: Boolean) {
        val params = content.layoutParams as PreviewRootView.LayoutParams
        params.isFullscreen = fullscreen
        if (fullscreen) {
            if (!rootView.fullscreenChildIds.contains(content.id)) {
                rootView.fullscreenChildIds.add(content.id)
            }
            content.radius = 0f
        } else {
            rootView.fullscreenChildIds.remove(content.id)
            content.radius = rootView.resources.getDimensionPixelSize(DimenIds.preview_card_radius).toFloat()
        }
    }

    private companion object {
        const val DURATION = 300L

        /** The same veil PreviewActivity puts behind the bars shown over the fullscreen preview. */
        const val BAR_VEIL = 0xB3000000.toInt()
    }
}
