/*
 * Opens a QUIC connection to a single route and presents it to OkHttp as a multiplexed
 * RealConnection whose protocol is QUIC, with no socket and no TLS handshake. The constructor
 * turns the QuicConfig idle timeout and peer-verification flag into a quiche Config. connect wraps
 * connectSocket in EventListener callbacks; connectSocket dials the resolved address and then runs
 * the quiche Connection on a background thread. When that thread's start call returns, the thread
 * closes the connection, marks it closed and removes it from the Http3ConnectionPool, after which
 * isEligible and isHealthy both return false. Requests reach the shared Connection through
 * newCodec and newStream.
 */
package app.http3

import com.heytap.common.Logger
import com.heytap.common.util.default
import com.heytap.common.util.isIpv4
import com.heytap.nearx.net.quiche.Config
import com.heytap.nearx.net.quiche.Connection
import com.heytap.okhttp.extension.DnsStub
import com.heytap.okhttp.extension.api.QuicConfig
import com.heytap.okhttp.extension.util.CallExtFunc
import java.io.IOException
import java.net.Socket
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Route
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.StreamAllocation
import okhttp3.internal.http.HttpCodec
import okhttp3.internal.http2.Header
import okhttp3.internal.http3.QuicIOException
import okhttp3.internal.platform.Platform

class Http3Connection(
    private val connectionPool: Http3ConnectionPool,
    private val logger: Logger,
    private val route: Route,
    private val quicConfig: QuicConfig
) : RealConnection(null, route) {
    /**
     * Needed only while connecting: connectSocket closes it after connect, whether the connect
     * succeeds or fails.
     */
    private val config = Config()
    private val connection: Connection
    /**
     * Volatile because the background thread in connectSocket writes it while callers on other
     * threads read it in isEligible and isHealthy.
     */
    @Volatile
    private var closed = false


    init {
        quicConfig.run {
            val idleTime = maxIdleTime
            // A zero or negative maxIdleTime skips the setter and keeps the quiche default.
            if (idleTime > 0) {
                config.setMaxIdleTimeout(idleTime);
            }
            config.enableVerifyPeer(hostVerify);
        }
        connection = Connection(config)
    }

    private fun connectSocket(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int,
        callTimeout: Int
    ) {
        val hostAddress = route.socketAddress().address.hostAddress
        val hostPort =
            if (hostAddress.isIpv4()) {
                hostAddress + ":" + route.address().url().port()
            } else {
                "[" + hostAddress + "]:" + route.address().url().port()
            }
        // The URL host name is passed apart from the dialed IP.
        val host = route.address().url().host()
        try {
            connection.connect(hostPort, host, quicConfig.run { keepAliveUdpPing }, connectTimeout)
        } catch (e: IOException) {
            config.close()
            connection.close()
            throw e
        }
        config.close()
        // Runs the QUIC connection on its own thread; once it ends, the connection leaves the pool.
        Thread(object : Runnable {
            override fun run() {
                connection!!.start()
                connection!!.close()
                closed = true
                connectionPool.removeConnection(this@Http3Connection)
            }
        }).start()
    }

    /**
     * secureConnectEnd gets a null Handshake because a QUIC connection exposes none. On
     * IOException the call's target IP is recorded and connectFailed is reported, and the error is
     * rethrown as QuicIOException. The finally block reports connResult to the address's DNS when
     * that DNS is a DnsStub, after success and after failure alike.
     */
    override fun connect(connectTimeout: Int,
                         readTimeout: Int,
                         writeTimeout: Int,
                         callTimeout: Int,
                         retry: Boolean,
                         call: Call,
                         eventListener: EventListener) {
        try {
            eventListener.connectStart(call, route.socketAddress(), route.proxy())
            eventListener.secureConnectStart(call)
            connectSocket(connectTimeout, readTimeout, writeTimeout, callTimeout)
            eventListener.secureConnectEnd(call, null)
            eventListener.connectEnd(call, route.socketAddress(), route.proxy(), Protocol.QUIC)
        } catch (e: IOException) {
            logger.d("TapHttp", "Http3 connect failed: $e")
            // hostAddress can be null here, hence the safe call before default().
            CallExtFunc.setTargetIp(call!!, route().socketAddress().address?.hostAddress.default())
            eventListener.connectFailed(call, route.socketAddress(), route.proxy(), Protocol.QUIC, e)
            throw QuicIOException(e)
        } finally {
            route.address().dns().let {
                (it as? DnsStub)?.reportConnectResult(route, connResult)
            }
        }
    }

    override fun protocol(): Protocol? {
        return Protocol.QUIC
    }

    override fun route(): Route {
        return route
    }

    override fun handshake(): Handshake? {
        return null
    }

    override fun socket(): Socket? {
        return null
    }

    /**
     * Setting closed also makes isHealthy false, so the pool stops handing this connection out.
     */
    override fun noNewStreams() {
        closed = true
    }

    /**
     * Reuse compares only the host name; the port and https checks happen in supportsUrl, and
     * otherRoute is ignored.
     */
    override fun isEligible(address: Address, otherRoute: Route?): Boolean {
        return if (!noNewStreams && !closed) {
            address.url().host() == route()?.address()?.url()?.host()
        } else false
    }

    override fun isHealthy(doExtensiveChecks: Boolean): Boolean {
        return !closed
    }

    override fun isMultiplexed(): Boolean {
        return true
    }

    override fun newCodec(
        client: OkHttpClient,
        chain: Interceptor.Chain,
        streamAllocation: StreamAllocation
    ): HttpCodec? {
        return Http3Codec(
            client, chain, streamAllocation as Http3StreamAllocation,
            this, logger
        )
    }

    override fun toString(): String {
        return "Connection{ protocol=" + protocol() + '}'
    }

    /**
     * Only https URLs whose port equals the route's URL port qualify; the host is not compared
     * here.
     */
    override fun supportsUrl(url: HttpUrl): Boolean {
        if (!url.isHttps()) {
            return false
        }
        return url.port() == route.address().url().port()
    }

    /**
     * When hasBody is false the stream is created with outFinished set, so the headers are sent as
     * the whole request. The Http3Stream constructor sends the headers at once, so a send failure
     * is wrapped here as QuicIOException.
     */
    @Throws(QuicIOException::class)
    fun newStream(
        requestHeaders: List<Header>,
        hasBody: Boolean,
        readTimeout: Int,
        writeTimeout: Int
    ): Http3Stream {
        return try {
            Http3Stream(
                connection, requestHeaders, !hasBody, logger,
                readTimeout.toLong(), writeTimeout.toLong()
            )
        } catch (e: IOException) {
            logger.d("TapHttp", "Http3 new stream failed: $e")
            throw QuicIOException(e)
        }
    }

    /**
     * Returns 0 when stats() gives null or reading the RTT throws; a failure is logged and not
     * rethrown.
     */
    fun getRtt2(): Long {
        var rtt: Long = 0
        if (connection!!.stats() != null) {
            try {
                rtt = connection!!.stats().rtt
            } catch (e: IOException) {
                Platform.get().log(5, "failed to get rtt", e)
            }
        }
        return rtt
    }
}
