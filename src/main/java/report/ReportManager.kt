package report

import android.content.Context

/**
 * Keeps the application context that the page's reports are sent with.
 */
object ReportManager {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context?) {
        this.context = context?.applicationContext
    }
}
