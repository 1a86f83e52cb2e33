/*
 * Wraps a ResponseBody so that reads from the network pass through a ForwardingSource, which can
 * throttle download and feed speed measurement. source() creates the wrapped, buffered source once
 * and caches it. Each wrapper starts at most one download detection (AVAILABLE to DETECTING), then
 * moves to NOT_AVAILABLE and reports each read's byte count to SpeedManager.afterRead. Bytes read
 * are recorded whenever the detector asks for flow, limited or not.
 */
package com.heytap.okhttp.extension.speed

import com.heytap.common.util.defaultValue
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

internal class SpeedLimitResponseBody(private val responseBody: ResponseBody,
                                      private val speedDetector: SpeedDetector,
                                      private val speedManager: SpeedManager
) : ResponseBody() {

    companion object {
        const val AVAILABLE = 0
        const val DETECTING = 1
        const val NOT_AVAILABLE = 2
    }

    /**
     * Cached so that repeated source() calls return the same wrapper and its state.
     */
    private var source: BufferedSource? = null


    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }


    override fun source(): BufferedSource {
        if (source == null) {
            val delegate = responseBody.source()
            source = Okio.buffer(wrap(delegate))
        }
        return source!!
    }

    private fun wrap(source: Source): Source {
        return object : ForwardingSource(source) {

            private var state = AVAILABLE

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead: Long
                if (!speedManager.isDownFlowLimit()) {
                    bytesRead = super.read(sink, byteCount)
                } else {
                    speedManager.beforeRead()
                    detectSpeedIfNecessary()
                    // While limited, 8192 bytes are requested instead of byteCount, so each
                    // throttled step covers at most one 8192-byte read.
                    bytesRead = super.read(sink, 8192)
                    // A read that starts no detection moves AVAILABLE straight to NOT_AVAILABLE. A
                    // started detection stays DETECTING until isDownSpeedDetecting turns false.
                    if (state == AVAILABLE || (state == DETECTING && !speedDetector.isDownSpeedDetecting())) {
                        state = NOT_AVAILABLE
                    }
                    // A result of -1 marks end of stream, so it is neither reported to the manager
                    // nor recorded as flow.
                    if (bytesRead != -1L && state != DETECTING) {
                        speedManager.afterRead(speedDetector.getDownSpeed(), bytesRead)
                    }
                }

                if (bytesRead != -1L && speedDetector.shouldRecordFlow()) {
                    speedDetector.recordDownFlow(bytesRead)
                }
                return bytesRead
            }

            private fun detectSpeedIfNecessary() {
                if (canDetect() && speedDetector.isDownDetectTimeArrived()) {
                    // Double-checked on the SpeedDetector class lock, so that only one concurrent
                    // response starts a download detection.
                    synchronized(SpeedDetector::class.java) {
                        if (speedDetector.isDownDetectTimeArrived()) {
                            speedDetector.detectDownSpeed()
                            state = DETECTING
                        }
                    }
                }
            }

            private fun canDetect() = state == AVAILABLE
        }
    }

    override fun contentLength(): Long {
        return responseBody.contentLength().defaultValue()
    }

}
