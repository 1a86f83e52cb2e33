// Stand-in for the COUI widget kit's animation listener adapter (animation.a, obfuscated): an
// Animation.AnimationListener whose callbacks do nothing unless overridden.
package com.garberex.appcompat.animation;

import android.view.animation.Animation;

public abstract class a_2 implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
