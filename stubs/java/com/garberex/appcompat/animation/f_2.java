// Stand-in for the COUI widget kit's move-ease interpolator (animation.f, obfuscated): a cubic-bezier
// path interpolator (0.3, 0, 0.1, 1).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class f_2 extends PathInterpolator {

    public f_2() {
        super(0.3f, 0f, 0.1f, 1f);
    }
}
