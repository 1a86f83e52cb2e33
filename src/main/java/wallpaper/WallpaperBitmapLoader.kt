/*
 * Produces a blurred copy of the device wallpaper. loadWallpaperBitmap picks the source: a live
 * wallpaper's thumbnail, or for a static wallpaper the system wallpaper file when storage read
 * permission is granted, falling back to the built-in drawable when the file is unavailable. If
 * all of these yield nothing, it decodes a bundled default drawable. The two public suspend
 * functions pass that bitmap to GaussUtils, one with the caller's radius and one with a fixed
 * radius of 20.
 */
package wallpaper

import android.Manifest
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import android.os.Process
import androidx.core.graphics.drawable.toBitmap
import com.coloros.sharescreen.common.utils.GaussUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import resources.WallpaperDrawables

class WallpaperBitmapLoader {
    companion object WallpaperLoaderHelper {
        private const val TAG = "WallpaperUtils"

        private fun loadWallpaperBitmap(context: Context): Bitmap? {
            val wallpaperManager: WallpaperManager = WallpaperManager.getInstance(context.applicationContext)
            val wallpaperInfo: WallpaperInfo? = wallpaperManager.wallpaperInfo
            // A null WallpaperInfo means a static image wallpaper rather than a live one.
            val wallpaperBitmap: Bitmap? = if (wallpaperInfo == null) {
                if (context.checkPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Process.myPid(),
                        Process.myUid()
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    loadWallpaperFromFile(context, wallpaperManager)
                } else {
                    // Without the permission the file is never opened and the bundled default
                    // below is used.
                    null
                }
            } else {
                // For a live wallpaper its thumbnail is used; an absent or zero-sized thumbnail
                // turns into null here.
                drawableToBitmap(wallpaperManager.wallpaperInfo.loadThumbnail(context.packageManager))
            }
            wallpaperBitmap?.let {
                LogUtils.logDebug(
                    TAG,
                    "wallpaper size. w:" + wallpaperBitmap.width + ", h:" + wallpaperBitmap.height
                )
            }

            // The bundled default drawable is the last fallback whenever every source above
            // returned null.
            return wallpaperBitmap
                ?: BitmapFactory.decodeResource(
                    context.resources, WallpaperDrawables.btn_default_wallpaper
                )
        }

        private fun loadWallpaperFromFile(context: Context, wallpaperManager: WallpaperManager): Bitmap? {
            var fd: ParcelFileDescriptor? = null
            try {
                fd = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)
                var wallpaperBitmap: Bitmap?
                if (fd != null) {
                    val options: BitmapFactory.Options = BitmapFactory.Options()
                    // Decodes at about one eighth of each dimension, e.g. a 1080x2400 wallpaper
                    // becomes 135x300, which keeps the bitmap small before blurring.
                    options.inSampleSize = 8
                    wallpaperBitmap =
                        BitmapFactory.decodeFileDescriptor(
                            fd.fileDescriptor, null,
                            options
                        )
                } else {
                    LogUtils.logInfo(TAG, "get wallpaper fd is null!!!")
                    // The built-in drawable is requested at the same one-eighth scale as the
                    // sampled file.
                    val size = ScreenSizeUtils.getSortedScreenSize(context)
                    wallpaperBitmap = drawableToBitmap(
                        wallpaperManager.getBuiltInDrawable(
                            size.x / 8,
                            size.y / 8, true, 0f, 0f
                        )
                    )
                }
                return wallpaperBitmap
            } catch (e: Exception) {
                LogUtils.logError(TAG, "get wallpaper exception, e:$e")
                // Any exception ends here with null, which loadWallpaperBitmap replaces with the
                // bundled default.
                return null
            } finally {
                // Runs on success and failure alike, so the descriptor is closed after decoding.
                fd?.close()
            }
        }

        private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            LogUtils.logDebug(
                TAG, ("toBitmapSafely()  "
                        + drawable?.intrinsicWidth + ", " + drawable?.intrinsicWidth)
            )
            // toBitmap uses the intrinsic width and height by default, so drawables reporting 0 or
            // -1 map to null instead.
            return if (drawable != null
                && (drawable.intrinsicWidth > 0) && (drawable.intrinsicHeight > 0)
            ) drawable.toBitmap()
            else null
        }

        suspend fun blurWallpaper(context: Context, radius: Int): Bitmap? {
            val blur = loadWallpaperBitmap(context)
            // Loading runs on the caller's thread, because nothing here switches dispatcher before
            // the blur.
            return GaussUtils.getGaussBitmap(context.applicationContext, blur, radius)
        }

        suspend fun blurWallpaperDefault(context: Context): Bitmap? {
            val blur = loadWallpaperBitmap(context)
            // Same as blurWallpaper, with the radius fixed at 20.
            return GaussUtils.getGaussBitmap(context.applicationContext, blur, 20)
        }
    }
}
