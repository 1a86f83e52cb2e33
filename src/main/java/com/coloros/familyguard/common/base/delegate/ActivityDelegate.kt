package com.coloros.familyguard.common.base.delegate

import android.graphics.Color
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import com.coloros.familyguard.common.R
import com.coloros.familyguard.common.base.OS12BaseActivity

/**
 * The window set-up, toolbar and up button of an OS12BaseActivity.
 */
class ActivityDelegate(private val activity: OS12BaseActivity) {
    private var appCompatDelegate: AppCompatDelegate? = null

    /** Sets the window up as the activity's callbacks ask; [delegate] takes the toolbar as the action bar later. */
    fun attachDelegate(delegate: AppCompatDelegate) {
        appCompatDelegate = delegate
        val window = activity.window
        if (activity.isEdgeToEdgeEnabled()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        if (activity.isStatusBarTintEnabled()) {
            window.statusBarColor = Color.TRANSPARENT
        }
        window.attributes = window.attributes.apply { layoutInDisplayCutoutMode = activity.getLayoutMode() }
    }

    /** Once the content is set, its toolbar (id toolbar) becomes the activity's toolbar and action bar. */
    fun onContentChanged() {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar) ?: return
        activity.toolbar = toolbar
        appCompatDelegate?.setSupportActionBar(toolbar)
    }

    /** The up button closes the activity. */
    fun onMenuItemSelected(item: MenuItem) {
        if (item.itemId == android.R.id.home) {
            activity.finish()
        }
    }
}
