package report

import android.content.Context

/**
 * Written where missing (the member detail page calls it on open): keeps the application context
 * that the page's reports are sent with.
 */
object ReportManager {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context?) {
        this.context = context?.applicationContext
    }
}
