/*
 * Handles window setup, screen orientation, the home button and permission results for a
 * COUIBaseActivity, which calls in and gets results back through its own callbacks.
 * applyWindowSetup sets up the window and, when l0() is true, registers an OrientationObserver
 * that releaseOrientationObserver later removes. Permission results are split into granted and
 * denied lists.
 */
package activity

import android.content.pm.PackageManager
import android.graphics.Color
import android.view.MenuItem
import androidx.core.view.WindowCompat
import com.garberex.appcompat.baseview.base.COUIBaseActivity
import util.ActivityUtils
import util.OrientationManager
import java.lang.ref.WeakReference

class ActivityDelegate(private val activity: COUIBaseActivity) {
    private lateinit var observer: OrientationObserver
    private val grantedPermissions = ArrayList<String>()
    private val deniedPermissions = ArrayList<String>()
    private val requestedPermissions = ArrayList<String>()

    fun applyWindowSetup() {
        // Only the values 0 and 1 change the window; any other value goes straight to the theme
        // step. Value 1 draws content edge to edge under a transparent status bar.
        when (activity.n0()) {
            0 -> {
                ActivityUtils.prepare(activity)
                activity.supportActionBar?.setDisplayHomeAsUpEnabled(activity.o0())
            }

            1 -> {
                WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                activity.window.statusBarColor = Color.TRANSPARENT
            }
        }
        com.garberex.appcompat.theme.a_2.i().b(activity)
        // 设置屏幕方向
        if (activity.l0()) {
            OrientationManager.bind(activity)
            if (OrientationManager.isSupported()) {
                // The starting orientation is mapped from the current sensor reading, so the
                // screen is placed correctly before any change event arrives.
                activity.requestedOrientation = activity
                    .m0(OrientationManager.getCurrentOrientation())
                observer = OrientationObserver(activity)
                OrientationManager.register(observer)
            }
        }
    }

    /**
     * Reads the lateinit observer, so it must only run after applyWindowSetup registered one under
     * the same two conditions; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    fun releaseOrientationObserver() {
        if (activity.l0() && OrientationManager.isSupported()) {
            OrientationManager.unregister(observer)
        }
    }

    private class OrientationObserver(
        activity: COUIBaseActivity
    ) : OrientationManager.OrientationListener {
        /**
         * Held weakly so that OrientationManager's listener list does not keep a finished activity
         * alive; once the activity is collected, events are ignored.
         */
        private val activityRef: WeakReference<COUIBaseActivity> = WeakReference(activity)
        override fun onOrientationChanged(orientation: Int) {
            activityRef.get()?.run {
                requestedOrientation = m0(orientation)
                p0(orientation)
            }
        }
    }

    fun handleHomeItem(item: MenuItem) {
        if (item.itemId == android.R.id.home) {
            activity.finish()
        }
    }


    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                val grantPermissions = ArrayList<String>()
                val deniedPermissions = ArrayList<String>()
                // permissions and grantResults are read in parallel: [CAMERA, MIC] with [GRANTED,
                // DENIED] gives granted [CAMERA] and denied [MIC].
                for (index in permissions.indices) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        grantPermissions.add(permissions[index])
                    } else {
                        deniedPermissions.add(permissions[index])
                    }
                }
                activity.q0(grantPermissions)
                activity.r0(deniedPermissions)
            }
        }
        // Runs for every request code, even when results are empty, so s0 is called after each
        // result.
        reportPermissions()
    }

    private fun reportPermissions() {
        activity.s0(requestedPermissions)
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 1000
    }
}
