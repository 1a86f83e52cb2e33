/*
 * Carries one HTTP/3 request and response over a quiche Handler created on a shared Connection.
 * The constructor converts the OkHttp headers to an ordered name-to-value map and sends them at
 * once, marking the request finished when there is no body. The request body passes through
 * StreamSink, which copies source bytes into a 10000-byte direct buffer and passes each chunk to
 * handler.sendBody; close sends the final, fin-marked call. The response headers come from
 * takeHeaders and the body from StreamSource. closeLater records an error code without touching
 * the handler, and later reads and writes turn that code into QuicIOException. Both directions
 * share one StreamTimeout.
 */
package app.http3

import com.heytap.common.Logger
import com.heytap.nearx.net.quiche.Connection
import com.heytap.nearx.net.quiche.Handler
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import okhttp3.internal.Util
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okhttp3.internal.http3.QuicIOException
import okio.AsyncTimeout
import okio.Buffer
import okio.Sink
import okio.Source
import okio.Timeout

class Http3Stream {
    private val handler: Handler
    private val outFinished: Boolean
    private val logger: Logger
    private val readTimeout: Long
    private val writeTimeout: Long
    /**
     * Set by closeLater and never reset; every later read or write checks it before doing any I/O.
     */
    private var errorCode: ErrorCode? = null

    private val source: Source
    private val sink: Sink
    private val timeout = StreamTimeout()

    internal constructor(
        connection: Connection,
        headers: List<Header>,
        outFinished: Boolean,
        logger: Logger,
        readTimeout: Long,
        writeTimeout: Long
    ) {
        source = StreamSource()
        sink = StreamSink()
        this.outFinished = outFinished
        this.logger = logger
        this.readTimeout = readTimeout
        this.writeTimeout = writeTimeout
        // LinkedHashMap keeps the header order, but a repeated name keeps its first position and
        // only its last value. Names are decoded as US-ASCII and values as UTF-8.
        val header = LinkedHashMap<String, String>()
        for (mHeader in headers) {
            header[mHeader.name.string(StandardCharsets.US_ASCII)] = mHeader.value.string(Util.UTF_8)
        }
        handler = Handler(connection)
        handler.sendHeaders(header, this.outFinished, this.writeTimeout)
    }

    fun closeLater(errorCode: ErrorCode) {
        logger.d("TapHttp", "[Http3Stream][close]$errorCode", null)
        this.errorCode = errorCode
    }

    /**
     * Synchronized, so concurrent callers wait one at a time; each can block up to readTimeout
     * inside receiveHeaders.
     */
    @Synchronized
    @Throws(QuicIOException::class)
    fun takeHeaders(): Map<String, String> {
        return try {
            logger.d("TapHttp", "[Http3Stream][takeHeaders]enter", null)
            handler!!.receiveHeaders(readTimeout)
        } catch (e: IOException) {
            logger.d("TapHttp", "Http3 take headers failed: $e")
            throw QuicIOException(e)
        }
    }

    fun getSink(): Sink {
        return sink
    }


    fun getSource(): Source {
        return source
    }


    private inner class StreamSource : Source {
        private val receiveBuffer: ByteBuffer
        /**
         * Once set, reads return -1 without calling the handler, and close skips the read shutdown
         * because the handler was already closed at end of body.
         */
        private var eofReached = false
        private var closed = false
        override fun timeout(): Timeout {
            return timeout
        }

        @Throws(QuicIOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            return try {
                if (closed) {
                    throw QuicIOException("stream closed")
                }
                if (errorCode != null) {
                    throw QuicIOException("error code: " + errorCode!!.httpCode)
                }
                if (eofReached) {
                    return -1
                }
                var count: Long = 0
                // Each pass copies one received chunk of at most 10000 bytes, the size of
                // receiveBuffer, and at most byteCount in all; the first chunk with data ends the read.
                while (count < byteCount) {
                    receiveBuffer.clear()
                    // The limit is the smaller of the bytes still wanted and the buffer capacity:
                    // a byteCount of 8192 gives 8192, and 25000 gives 10000.
                    receiveBuffer.limit(minOf(byteCount - count, receiveBuffer.capacity().toLong()).toInt())
                    val read = handler!!.receiveBody(receiveBuffer, readTimeout)
                    // -1 marks the end of the response body
                    if (read == -1L) {
                        handler!!.close()
                        eofReached = true
                        return -1
                    }
                    count += read
                    // The limit becomes the received count and the position returns to 0, so
                    // sink.write copies exactly those bytes; 3000 received gives limit 3000 and
                    // position 0.
                    receiveBuffer.limit(read.toInt())
                    receiveBuffer.rewind()
                    sink.write(receiveBuffer)
                    // A receive of 0 bytes leaves count at 0, so the loop asks the handler again.
                    if (count > 0) {
                        break
                    }
                }
                count
            } catch (e: IOException) {
                logger!!.d("TapHttp", "Http3 read data failed: $e")
                throw QuicIOException(e)
            }
        }

        /**
         * Shutting down the READ direction is needed only before end of body; after -1 the handler
         * was already closed in read.
         */
        override fun close() {
            closed = true
            if (!eofReached) {
                handler!!.shutdown(Handler.StreamDirection.READ)
            }
        }

        init {
            receiveBuffer = ByteBuffer.allocateDirect(10000)
        }
    }

    private inner class StreamSink : Sink {
        private val writeBuffer: ByteBuffer
        private var closed = false

        @Throws(IOException::class)
        private fun emitFrame() {
            logger!!.d("TapHttp", "[FramingSink][emit]", null)
            if (closed) {
                throw QuicIOException("stream closed")
            }
            try {
                handler!!.sendBody(writeBuffer, false, writeTimeout)
                writeBuffer.rewind()
                writeBuffer.flip()
            } catch (e: IOException) {
                logger!!.d("TapHttp", "Http3 send body failed: $e")
                throw QuicIOException(e)
            }
        }

        override fun timeout(): Timeout {
            return timeout
        }

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            if (outFinished) {
                return
            }
            if (closed) {
                throw QuicIOException("stream closed")
            }
            if (errorCode != null) {
                throw QuicIOException("error code: " + errorCode!!.httpCode)
            }
            var offset = byteCount
            while (offset > 0) {
                writeBuffer.clear()
                val read = source.read(writeBuffer)
                // flip sets the limit to the bytes just copied and the position to 0, which is the
                // range sendBody sends.
                writeBuffer.flip()
                writeBuffer.rewind()
                if (read <= 0) break
                emitFrame()
                offset -= read.toLong()
            }
        }

        @Throws(IOException::class)
        override fun flush() {
            if (outFinished) {
                return
            }
            emitFrame()
        }

        @Throws(IOException::class)
        override fun close() {
            if (outFinished) {
                return
            }
            if (closed) {
                return
            }
            try {
                // closed is set before sending, so a second close returns at once even if this
                // final send throws.
                closed = true
                writeBuffer.rewind()
                writeBuffer.flip()
                handler!!.sendBody(writeBuffer, true, writeTimeout)
            } catch (e: IOException) {
                logger!!.d("TapHttp", "Http3 send body failed: $e")
                throw QuicIOException(e)
            }
        }

        init {
            writeBuffer = ByteBuffer.allocateDirect(10000)
            // Rewind then flip leaves position 0 and limit 0, an empty buffer.
            writeBuffer.rewind().flip()
        }
    }

    /**
     * Timeouts surface as QuicIOException; timedOut does nothing, so an expired deadline takes no
     * action on the handler.
     */
    private inner class StreamTimeout : AsyncTimeout() {
        override fun newTimeoutException(cause: IOException?): IOException {
            return QuicIOException(cause)
        }

        override fun timedOut() {}
    }
}
