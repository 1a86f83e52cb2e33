// Stand-in for the NearX UI kit's search bar: the COUI animated search bar stand-in (state 0 normal,
// 1 editing), with the NearX listener types: state changes, the start and end of a state change
// (given the new state) and taps on the search field while in the normal state.
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garberex.appcompat.searchview.COUISearchViewAnimate;

public class NearSearchView extends COUISearchViewAnimate {

    public interface OnStateChangeListener {
        void onStateChange(int oldState, int newState);
    }

    public interface OnAnimationListener {
        void onAnimationStart(int flag);

        void onAnimationEnd(int flag);
    }

    public interface OnSearchViewClickListener {
        void onSearchViewClick();
    }

    private OnAnimationListener animationListener;
    private OnSearchViewClickListener clickListener;

    public NearSearchView(Context context) {
        this(context, null);
    }

    public NearSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSearchView().getSearchAutoComplete().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && getSearchState() == STATE_NORMAL && clickListener != null) {
                clickListener.onSearchViewClick();
            }
            return false;
        });
    }

    public void addOnStateChangeListener(OnStateChangeListener l) {
        addOnStateChangeListener((COUISearchViewAnimate.OnStateChangeListener) l::onStateChange);
    }

    public void setOnAnimationListener(OnAnimationListener l) {
        animationListener = l;
    }

    public void setOnSearchViewClickListener(OnSearchViewClickListener l) {
        clickListener = l;
    }

    /** Changes the state; the animation listener hears its start and end. */
    public void changeStateWithAnimation(int state) {
        if (animationListener != null) {
            animationListener.onAnimationStart(state);
        }
        N(state);
        if (animationListener != null) {
            animationListener.onAnimationEnd(state);
        }
    }

    public void changeStateImmediately(int state) {
        N(state);
    }
}
