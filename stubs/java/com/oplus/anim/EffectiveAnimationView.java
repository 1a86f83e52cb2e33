// Stand-in for the animation kit's view (com.oplus.anim.EffectiveAnimationView): it hands on to
// Lottie's LottieAnimationView. The kit's short member names that callers use map to Lottie's calls.
// An animation that can't be loaded is logged and the view stays empty, as the kit's view does,
// instead of Lottie's default of throwing.
package com.oplus.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;

public class EffectiveAnimationView extends LottieAnimationView {

    public EffectiveAnimationView(Context context) {
        super(context);
        logFailures();
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logFailures();
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logFailures();
    }

    private void logFailures() {
        setFailureListener(e -> Log.w("EffectiveAnimationView", "animation not loaded: " + e));
    }

    /** Plays the animation. */
    public void v() {
        playAnimation();
    }

    /** Stops the animation. */
    public void i() {
        cancelAnimation();
    }

    /** Whether it is playing. */
    public boolean p() {
        return isAnimating();
    }

    /** Pauses the animation. */
    public void u() {
        pauseAnimation();
    }

    /** Resumes the animation from where it was. */
    public void x() {
        resumeAnimation();
    }

    /** Removes the animator listeners. */
    public void w() {
        removeAllAnimatorListeners();
    }

    /** Plays only the frames from min to max. */
    public void B(int minFrame, int maxFrame) {
        setMinAndMaxFrame(minFrame, maxFrame);
    }

    /** Whether the animation loops. */
    public void t(boolean loop) {
        loop(loop);
    }

    /** Adds an animator listener. */
    public void g(android.animation.Animator.AnimatorListener listener) {
        addAnimatorListener(listener);
    }

    /** Plays the animation (older name). */
    public void b() {
        playAnimation();
    }

    /** Stops the animation (older name). */
    public void e() {
        cancelAnimation();
    }
}
