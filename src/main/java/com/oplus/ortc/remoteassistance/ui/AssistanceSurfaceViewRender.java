/*
 * Thin subclass of the library's SurfaceViewRenderer that only forwards its plain and
 * XML-inflation constructors, adding no behavior of its own.
 */
package com.oplus.ortc.remoteassistance.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.oplus.ortc.SurfaceViewRenderer;

public class AssistanceSurfaceViewRender extends SurfaceViewRenderer {
    public AssistanceSurfaceViewRender(Context context) {
        super(context);
    }

    public AssistanceSurfaceViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
