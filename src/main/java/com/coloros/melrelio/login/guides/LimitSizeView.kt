/*
 * A ConstraintLayout that reads a minimum and maximum size in pixels from dimension resources when
 * it is built; onDraw and onLayout hand straight to ConstraintLayout unchanged.
 */
package com.coloros.melrelio.login.guides

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import app.resources2.Dimens

class LimitSizeView: ConstraintLayout {

    private var minSize = 0
    private var maxSize = 0
    private var cachedMaxSize = 0

    constructor(context: Context): super(context) {
        initSizes()
    }

    /**
     * Every constructor calls this, so the sizes are set however the view is created.
     * getDimensionPixelOffset truncates each dimension to whole pixels.
     */
    private fun initSizes() {
        minSize = context.resources.getDimensionPixelOffset(Dimens.MIN_SIZE)
        maxSize = context.resources.getDimensionPixelOffset(Dimens.MAX_SIZE)

        cachedMaxSize = maxSize
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initSizes()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr) {
        initSizes()
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        super.onLayout(changed, left, top, right, bottom)
    }

}
