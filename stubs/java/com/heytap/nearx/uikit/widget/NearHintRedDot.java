// Stand-in for the NearX UI kit's hint red dot: the COUI kit stand-in's red dot (point mode 0 hides
// it, 1 a dot, 2 a count), which scales in when shown and out (then hides) when dismissed.
package com.heytap.nearx.uikit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garberex.appcompat.reddot.COUIHintRedDot;

public class NearHintRedDot extends COUIHintRedDot {

    private static final long SCALE_DURATION = 150L;

    private boolean laidOut;

    public NearHintRedDot(Context context) {
        super(context);
    }

    public NearHintRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearHintRedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Marks the dot as laid out, so that a scale animation may run before its first layout pass. */
    public void setLaidOut() {
        laidOut = true;
    }

    /** Scales the dot in (show) or out and hides it (dismiss). */
    public void executeScaleAnim(boolean show) {
        animate().cancel();
        if (!laidOut && !isLaidOut()) {
            setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        if (show) {
            setScaleX(0f);
            setScaleY(0f);
            setVisibility(View.VISIBLE);
            animate().scaleX(1f).scaleY(1f).setDuration(SCALE_DURATION).setListener(null).start();
        } else {
            animate().scaleX(0f).scaleY(0f).setDuration(SCALE_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setVisibility(View.GONE);
                            setScaleX(1f);
                            setScaleY(1f);
                        }
                    }).start();
        }
    }

    /** Shows another count on the dot. */
    public void changePointNumber(int number) {
        setPointNumber(number);
    }
}
