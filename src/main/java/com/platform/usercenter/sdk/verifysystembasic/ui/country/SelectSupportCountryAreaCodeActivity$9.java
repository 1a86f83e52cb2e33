package com.platform.usercenter.sdk.verifysystembasic.ui.country;

import android.animation.Animator;

class SelectSupportCountryAreaCodeActivity$9 implements Animator.AnimatorListener {

    final SelectSupportCountryAreaCodeActivity this$0;

    SelectSupportCountryAreaCodeActivity$9(SelectSupportCountryAreaCodeActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 8 is View.GONE. It hides the foreground once its animation ends, so it stops receiving
        // touches.
        this$0.mBackGround.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
