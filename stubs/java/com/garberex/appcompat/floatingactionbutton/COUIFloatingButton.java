// Stand-in for the COUI widget kit's floating button: a frame holding a Material FloatingActionButton
// (the main FAB); a tap on it calls the floating button click listener.
package com.garberex.appcompat.floatingactionbutton;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class COUIFloatingButton extends FrameLayout {

    public interface OnFloatingButtonClickListener {
        void onClick();
    }

    private final FloatingActionButton mainFab;
    private OnFloatingButtonClickListener listener;

    public COUIFloatingButton(Context context) {
        this(context, null);
    }

    public COUIFloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainFab = new FloatingActionButton(context);
        mainFab.setImageDrawable(AppCompatResources.getDrawable(context, android.R.drawable.ic_input_add));
        addView(mainFab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mainFab.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public void setFloatingButtonClickListener(OnFloatingButtonClickListener l) {
        listener = l;
    }

    public FloatingActionButton getMainFloatingButton() {
        return mainFab;
    }

    public Drawable getMainFabDrawable() {
        return mainFab.getDrawable();
    }

    public void setMainFabDrawable(Drawable drawable) {
        mainFab.setImageDrawable(drawable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mainFab.setEnabled(enabled);
    }

    /** The kit's show call under its short name: the button fades in. */
    public void z() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(200).start();
    }

    /** The kit's hide animation under its short name: a fade-out with the caller's listener. */
    public Animator C(Animator.AnimatorListener l) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        animator.setDuration(200);
        if (l != null) {
            animator.addListener(l);
        }
        return animator;
    }
}
