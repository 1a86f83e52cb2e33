/*
 * Builds this app's track-event content URI once, when the companion is first used, and returns
 * the same Uri on every later call.
 */
package track.provider

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

internal class TrackEventProvider {
    companion object {
        private val packageName: String = GlobalConfigHelper.getContext().packageName
        private val authority: String = packageName + ".Track.TrackEventProvider"
        private val contentUri: Uri

        @JvmStatic
        fun getContentUri(): Uri {
            return contentUri
        }

        init {
            contentUri = Uri.parse("content://$authority")
        }
    }
}
