/*
 * Checks whether the caller runs on the main looper's thread; a mismatch is only logged, never
 * thrown.
 */
package debugutils

import android.os.Looper
import com.coloros.sharescreen.common.utils.LogUtils

object ThreadUtils {
    
    fun assertOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            LogUtils.logError("ThreadUtils", "checkIsOnMainThread() Not on main thread!")
        }
    }
}
