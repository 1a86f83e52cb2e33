package glide

import android.content.Context
import com.bumptech.glide.Glide

/**
 * Hands the application's memory callbacks on to Glide's memory cache and bitmap pool.
 */
object GlideHelper {
    @Volatile
    private var appContext: Context? = null

    /**
     * Called from attachBaseContext, before the application context exists: only the context is
     * kept; Glide itself is built on its first use.
     */
    @JvmStatic
    fun init(context: Context) {
        appContext = context
    }

    @JvmStatic
    fun onLowMemory(context: Context) {
        Glide.get(appContext ?: context).clearMemory()
    }

    @JvmStatic
    fun onTrimMemory(context: Context, level: Int) {
        Glide.get(appContext ?: context).trimMemory(level)
    }
}
