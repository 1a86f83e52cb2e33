/*
 * Wraps a RequestBody so that every chunk written to the network passes through a ForwardingSink,
 * which can throttle upload and feed speed measurement. writeTo buffers the wrapped sink, lets the
 * delegate body write into it, and flushes. Each wrapped sink keeps its own state and may start at
 * most one upload speed detection. After that, it only reports written bytes to
 * SpeedManager.afterWritten.
 */
package com.heytap.okhttp.extension.speed

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

internal class SpeedLimitRequestBody(private val requestBody: RequestBody,
                                     private val speedDetector: SpeedDetector,
                                     private val speedManager: SpeedManager
) : RequestBody() {

    companion object {
        const val AVAILABLE = 0
        const val DETECTING = 1
        const val NOT_AVAILABLE = 2
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val countingSink = Okio.buffer(wrap(sink))
        requestBody.writeTo(countingSink)
        // Without the flush, bytes still held in the Okio buffer would not reach the real sink
        // before writeTo returns.
        countingSink.flush()
    }

    private fun wrap(sink: Sink): Sink {
        return object : ForwardingSink(sink) {

            /**
             * A fresh state is created for each writeTo call, so each body write can start at most
             * one detection.
             */
            private var state = AVAILABLE

            override fun write(source: Buffer, byteCount: Long) {
                if (!speedManager.isUpFlowLimit()) {
                    super.write(source, byteCount)
                } else {
                    speedManager.beforeWrite()
                    detectSpeedIfNecessary()
                    super.write(source, byteCount)
                    // Traced case: the detection time has arrived on the first write, so state
                    // becomes DETECTING and afterWritten is skipped while the detector is still
                    // measuring. Once isUpSpeedDetecting is false, state becomes NOT_AVAILABLE and
                    // afterWritten receives the measured speed. If no detection started, AVAILABLE
                    // turns into NOT_AVAILABLE after the first write.
                    if (state == AVAILABLE || (state == DETECTING && !speedDetector.isUpSpeedDetecting())) {
                        state = NOT_AVAILABLE
                    }
                    if (state != DETECTING) {
                        speedManager.afterWritten(speedDetector.getUpSpeed(), byteCount)
                    }
                }
                // Flow is recorded whether or not an upload limit is active.
                if (speedDetector.shouldRecordFlow()) {
                    speedDetector.recordUpFlow(byteCount)
                }
            }

            private fun detectSpeedIfNecessary() {

                if (canDetect() && speedDetector.isUpDetectTimeArrived()) {
                    // Double-checked on the SpeedDetector class lock, so among concurrent requests
                    // only one sink starts a detection when the time arrives.
                    synchronized(SpeedDetector::class.java) {
                        if (speedDetector.isUpDetectTimeArrived()) {
                            speedDetector.detectUpSpeed()
                            state = DETECTING
                        }
                    }
                }
            }

            private fun canDetect() = state == AVAILABLE
        }
    }

}
