// Stand-in for the COUI widget kit's ease interpolator (animation.e, obfuscated): a cubic-bezier
// path interpolator (0.33, 0, 0.67, 1).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class e_2 extends PathInterpolator {

    public e_2() {
        super(0.33f, 0f, 0.67f, 1f);
    }
}
