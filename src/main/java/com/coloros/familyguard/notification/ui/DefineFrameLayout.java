/*
 * A FrameLayout whose three constructors and touch dispatch all pass straight to FrameLayout. It
 * lays out and routes touches exactly like a plain FrameLayout while giving layouts a type of its
 * own to reference.
 */
package com.coloros.familyguard.notification.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefineFrameLayout extends FrameLayout {


    public DefineFrameLayout(@NonNull Context context) {
        super(context);
    }

    public DefineFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are dispatched unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
