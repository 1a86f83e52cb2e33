/*
 * Animator listener tied to the activity; only the end callback does anything, hiding the
 * activity's foreground overlay, while the start, repeat and cancel callbacks are empty.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.country;

import android.animation.Animator;
import android.view.View;

class SelectSupportCountryAreaCodeActivity$9 implements Animator.AnimatorListener {

    /**
     * Outer activity, whose package-visible mBackGround this listener hides when the animation
     * ends.
     */
    final SelectSupportCountryAreaCodeActivity this$0;

    SelectSupportCountryAreaCodeActivity$9(SelectSupportCountryAreaCodeActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // It hides the foreground once its animation ends, so it stops receiving
        // touches.
        this$0.mBackGround.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
