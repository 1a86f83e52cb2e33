// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): the upload manager of one app id. The
// SDK's worker (the in-tree app.track.worker.TrackWorker) hands it each recorded event (a(bean)), which it keeps,
// and asks it to upload them (g(uploadType, dataType) for one kind of data, e() for all). An upload posts the kept
// events of a kind as JSON through the network control (HttpsURLConnectionNetworkControl) to the track server,
// <track.server.url>/v1/track/upload (the system property track.server.url points it at this machine; the
// placeholder https://track.example without it); the events the server took (HTTP 200, envelope code 0) are
// dropped, the others stay kept for the next upload.
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.net.control.HttpsURLConnectionNetworkControl
import com.oplus.nearx.track.internal.utils.s_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import request.TrackRequest

class TrackUploadManager(private val appId: Long) {
    companion object {
        const val SERVER_URL_PROPERTY = "track.server.url"
        const val UPLOAD_PATH = "/v1/track/upload"
    }

    private val kept = ArrayList<TrackBean>()

    fun a(bean: TrackBean) {
        synchronized(kept) {
            kept.add(bean)
        }
    }

    fun g(uploadType: Int, dataType: Int) {
        val beans = synchronized(kept) { kept.filter { it.dataType == dataType } }
        if (beans.isEmpty()) {
            return
        }
        if (upload(uploadType, dataType, beans)) {
            synchronized(kept) {
                kept.removeAll(beans.toSet())
            }
        }
    }

    fun e() {
        val dataTypes = synchronized(kept) { kept.map { it.dataType }.distinct() }
        for (dataType in dataTypes) {
            g(UploadType.TIMING.value(), dataType)
        }
    }

    private fun upload(uploadType: Int, dataType: Int, beans: List<TrackBean>): Boolean {
        return try {
            val events = JSONArray()
            beans.forEach { events.put(it.toJson()) }
            val body = JSONObject()
                .put("appId", appId)
                .put("uploadType", uploadType)
                .put("dataType", dataType)
                .put("events", events)
            val url = System.getProperty(SERVER_URL_PROPERTY, "https://track.example") + UPLOAD_PATH
            val request = TrackRequest(
                url,
                "POST",
                mapOf("Content-Type" to "application/json; charset=UTF-8", "appId" to appId.toString()),
                body = body.toString().toByteArray(Charsets.UTF_8)
            )
            val answer = HttpsURLConnectionNetworkControl(System.currentTimeMillis(), request).sendRequest()
            val taken = answer.code() == 200 &&
                JSONObject(String(answer.bodyBytes(), Charsets.UTF_8)).optInt("code", -1) == 0
            s_2.e().b(
                "TrackUpload",
                "appId=[$appId] uploaded ${beans.size} events of type $dataType: " +
                    if (taken) "taken" else "kept (${answer.code()} ${answer.message()})"
            )
            taken
        } catch (e: JSONException) {
            s_2.e().d("TrackUpload", "appId=[$appId] upload answer not read", e)
            false
        }
    }
}
