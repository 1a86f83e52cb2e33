/*
 * Animates view alpha to swap text and app icons, and to fade groups of views in or out, using one
 * shared interpolator. fadeIn and fadeOut build ObjectAnimators on "alpha" but do not start them.
 * setTextWithAnim and loadImageWithAnim chain a fade-out, the content change and a fade-in in an
 * AnimatorSet. For icons, the ImageView tag holds the URL that was last loaded, so a repeated call
 * with the same URL does nothing unless forced. fadeInAll and fadeOutAll start all their animators
 * together.
 */
package com.coloros.timemanagement.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog

object AnimUtils {
    /**
     * Built once on first use and shared by every animator this object creates.
     */
    val animInterpolator: Interpolator by lazy {
        PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)
    }

    /**
     * Returns null when the text is left unchanged, the started fade-in when the view starts
     * empty, and otherwise the started fade-out-then-in set.
     */
    @JvmStatic
    fun setTextWithAnim(
        textView: TextView,
        text: String?,
        force: Boolean = false,
        fromEmpty: Boolean = false,
        fadeInDuration: Long = 350L,
        fadeOutDuration: Long = 180L
    ): Any? {
        AppLog.d(javaClass.simpleName, "setTextWithAnim: oriText: ${textView.text}, newText: $text")
        // Reads as text == null || (!force && same text). A null text never changes the view, and
        // alpha is reset to 1 in case an earlier fade left the view partly transparent.
        if (text == null || !force && textView.text.toString() == text) {
            if (textView.alpha < 1) {
                textView.alpha = 1f
            }
            return null
        }

        // For example, with fromEmpty true, an empty view and text "5 min", the text is set when
        // the fade-in starts and the view fades in over 350 ms without any fade-out.
        if (fromEmpty && TextUtils.isEmpty(textView.text)) {
            val fadeInAnim = fadeIn(textView, fadeInDuration)
            fadeInAnim.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    textView.text = text
                }

                override fun onAnimationEnd(animation: Animator) {
                }
            })
            fadeInAnim.start()
            return fadeInAnim
        }

        val fadeInAnim = fadeIn(textView, fadeInDuration)
        // The text changes at the end of the fade-out, when alpha is 0, so the swap itself is
        // never visible.
        val fadeOutAnim = fadeOut(textView, fadeOutDuration, object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                textView.text = text
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        return AnimatorSet().apply {
            // The fade-in waits for the fade-out, so with the defaults the whole swap takes 180 +
            // 350 = 530 ms.
            play(fadeInAnim).after(fadeOutAnim)
            start()
        }
    }

    fun fadeOut(
        view: View,
        duration: Long = 180L,
        listener: Animator.AnimatorListener? = null
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            this.duration = duration
            interpolator = animInterpolator
            listener?.let { addListener(it) }
        }
    }

    fun fadeIn(
        view: View,
        duration: Long = 350L,
        listener: Animator.AnimatorListener? = null
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            interpolator = animInterpolator
            this.duration = duration
            listener?.let { addListener(it) }
        }
    }

    /**
     * Each view fades out over the default 180 ms. The listener is attached to the set, so it is
     * called once for the whole group.
     */
    fun fadeOutAll(viewArgs: Array<View>, listener: Animator.AnimatorListener?): AnimatorSet {
        val set = AnimatorSet()
        val animatorList = mutableListOf<Animator>()
        viewArgs.forEach {
            val anim = fadeOut(it)
            animatorList.add(anim)
        }
        set.playTogether(animatorList)
        listener?.apply { set.addListener(this) }
        set.start()
        return set
    }

    fun loadImageWithAnim(url: String, imageView: ImageView, force: Boolean) {
        // The tag records the URL that was last requested; a matching tag means that icon is
        // already shown.
        if (imageView.tag == url && !force) {
            return
        }
        val fadeIn = fadeIn(imageView)
        // A null tag means no icon has been loaded yet, so it loads at the start of the fade-in
        // and skips the fade-out.
        if (imageView.tag == null) {
            fadeIn.addListener(IconLoadOnStart(imageView, url))
            fadeIn.start()
            return
        }
        // Otherwise the old icon fades out, the new one loads when the fade-out ends, and then it
        // fades in.
        val fadeOut = fadeOut(imageView, listener = IconLoadOnEnd(imageView, url))
        AnimatorSet().apply {
            play(fadeIn).after(fadeOut)
            start()
        }
    }

    fun fadeInAll(viewArgs: Array<View>, listener: Animator.AnimatorListener?): AnimatorSet {
        val set = AnimatorSet()
        val animatorList = mutableListOf<Animator>()
        viewArgs.forEach {
            val anim = fadeIn(it)
            animatorList.add(anim)
        }
        set.playTogether(animatorList)
        listener?.apply { set.addListener(this) }
        set.start()
        return set
    }

    /**
     * Sets the tag before loading, so a later call with the same URL returns early.
     */
    class IconLoadOnStart(
        private val imageView: ImageView,
        private val url: String
    ) : SimpleAnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            imageView.tag = url
            CommonImageLoader.loadImageWithType(url, imageView, CommonImageLoader.ImageType.APP_ICON)
        }

        override fun onAnimationEnd(animation: Animator) {
        }
    }

    class IconLoadOnEnd(
        private val imageView: ImageView,
        private val url: String
    ) : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            imageView.tag = url
            CommonImageLoader.loadImageWithType(url, imageView, CommonImageLoader.ImageType.APP_ICON)
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }
}
