package subscribe

import android.content.Context

/**
 * Holds the subscribe content (the bit set of data types shared) of the member shown, as the page
 * last received it.
 */
object SubscribeHelper {
    @Volatile
    var subscribeContent: Int = 0
        private set

    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun updateSubscribeContent(content: Int) {
        subscribeContent = content
    }
}
