package analytics

import android.content.Context
import com.heytap.statistics.NearMeStatistics

/** Reports a statistics event of a module (its app code and log tag) to the statistics SDK. */
object EventReporter {
    @JvmStatic
    fun reportEvent(context: Context, appCode: String, logTag: String, eventId: String, params: Map<String, String>?) {
        NearMeStatistics.onCommon(context, appCode.toIntOrNull() ?: 0, logTag, eventId, params ?: emptyMap())
    }
}
