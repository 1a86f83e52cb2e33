/*
 * Loads an installed app's icon through the package manager and returns it as PNG-encoded bytes,
 * or null when the lookup fails. The drawable is rendered to an ARGB_8888 bitmap no larger than
 * 180 pixels per side, then compressed into an in-memory stream.
 */
package com.coloros.timemanagement.util

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import java.io.ByteArrayOutputStream

/**
 * App icon抽取
 */
object AppIconUtil {
    @JvmStatic
    fun getAppIconBytes(packageName: String): ByteArray? {
        val pm = BaseApplication.context.getPackageManager()
        var icon: Drawable? = null
        var result: ByteArray? = null
        try {
            val info = pm.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            icon = pm.getApplicationIcon(info)
        } catch (e: Exception) {
            // Any lookup failure, such as a package that is not installed, is logged and leaves
            // icon null, so the method returns null below.
            AppLog.e(
                "AppStatusChangeManager",
                "getAppIconBase64 error " + e.message
            )
        }
        if (icon == null) {
            return null
        }
        // A side above 180 or not positive (a drawable with no intrinsic size reports -1) becomes
        // 180. So 192x192 renders at 180x180, 96x96 stays 96x96, and 300x100 becomes 180x100 with
        // its aspect ratio changed.
        val bm = icon.toBitmap(
            if ((icon.intrinsicWidth > 180) || (icon.intrinsicWidth <= 0)) 180 else icon.intrinsicWidth,
            if ((icon.intrinsicHeight > 180 || (icon.intrinsicHeight <= 0))) 180 else icon.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        result = baos.toByteArray()
        return result
    }

}
