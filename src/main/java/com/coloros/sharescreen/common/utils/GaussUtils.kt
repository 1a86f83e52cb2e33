/*
 * Blurs a bitmap in place with RenderScript's intrinsic Gaussian blur, off the caller's thread on
 * the IO dispatcher. The bitmap is wrapped in an input allocation and blurred into an output
 * allocation of the same type. The result is then copied back over the original bitmap, which is
 * returned. A null bitmap returns null before any RenderScript object is created.
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GaussUtils {

    companion object {
        private const val TAG = "GaussUtils"

        suspend fun getGaussBitmap(context: Context, bitmap: Bitmap?, radius: Int): Bitmap? = withContext(Dispatchers.IO) {
            bitmap ?: return@withContext null
            LogUtils.logMessage(TAG, "start gaussBitmap")
            val rs = RenderScript.create(context)
            val input = Allocation.createFromBitmap(rs, bitmap)
            val output = Allocation.createTyped(rs, input.type)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setInput(input)
            // ScriptIntrinsicBlur accepts radii only in the range (0, 25]; values outside it
            // throw.
            script.setRadius(radius.toFloat())
            script.forEach(output)
            output.copyTo(bitmap)
            script.destroy()
            output.destroy()
            input.destroy()
            rs.destroy()
            LogUtils.logMessage(TAG, "end gaussBitmap")
            return@withContext bitmap
        }
    }
}
