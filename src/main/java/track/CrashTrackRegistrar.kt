/*
 * Wires crash handling into the track SDK. register passes a CrashRecorder to a_2.b. It then
 * passes a ModuleVersionCallback to E, but only when q() returns null. Finally it attaches an
 * SdkCrashFilter for the module id from GlobalConfigHelper. CrashRecorder sends each
 * ExceptionEntity to the TrackApi of that entity's module and logs it. The two b_2 classes differ
 * in what they accept.
 */
package track

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.a_2
import com.oplus.nearx.track.b_2
import com.oplus.nearx.track.g
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import com.oplus.nearx.track.internal.utils.s_2
import crash.ExceptionEntity
import org.json.JSONObject
import properties.KvProperties

object CrashTrackRegistrar {
    fun register() {
        a_2.b(CrashRecorder())
        // When j() returns null, no callback is set.
        TrackApi.r.j()?.let { trackApi ->
            if (trackApi.q() == null) {
                trackApi.E(ModuleVersionCallback())
            }
        }
        val moduleId = GlobalConfigHelper.a.c()
        g.a(moduleId, 30388L).c(SdkCrashFilter())
    }

    private class CrashRecorder : a_2() {
        override fun a(entity: ExceptionEntity): Boolean {
            // TrackParseUtil.a.e fills the JSON from the entity before K receives it.
            TrackApi.r.i(entity.moduleId).K("\$preset_event", "\$app_crash", JSONObject().apply {
                TrackParseUtil.a.e(entity, this)
            })
            s_2.e().b("TrackCrash", "recordException----->" + entity.exception)
            return true
        }
    }

    // Accepts only crashes whose stack trace mentions the track SDK itself.
    private class SdkCrashFilter : b_2 {
        override fun filter(thread: Thread, throwable: Throwable): Boolean {
            return s_2.f(throwable).contains("com.oplus.nearx.track")
        }

        override fun getModuleVersion(): String {
            return "3.4.31.2"
        }

        override fun getKvProperties(): KvProperties? {
            return null
        }
    }

    private class ModuleVersionCallback : b_2 {
        /**
         * Accepts any thread and throwable, including nulls.
         */
        override fun filter(thread: Thread?, e: Throwable?): Boolean {
            return true
        }

        override fun getModuleVersion(): String {
            return PhoneMsgUtil.a.y().toString()
        }

        override fun getKvProperties(): KvProperties? {
            return null
        }
    }

}
