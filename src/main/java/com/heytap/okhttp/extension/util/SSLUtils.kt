/*
 * Sets up client TLS session reuse on an SSLContext or a Conscrypt context. Every method returns
 * early when its first argument is null. Otherwise it sets the client session cache size to 0 and
 * the session timeout to one week. Two of the directory variants also try to attach a
 * directory-backed Conscrypt cache as persistent storage.
 */
package com.heytap.okhttp.extension.util

import android.net.SSLSessionCache
import java.io.File
import java.io.IOException
import javax.net.ssl.SSLContext
import org.conscrypt.ClientSessionContext
import org.conscrypt.FileClientSessionCache
import org.conscrypt.OpenSSLContextImpl
import org.conscrypt.SSLClientSessionCache

object SSLUtils {

    /**
     * 安装客户端SslSession缓存机制
     *
     * @param cache SSLSessionCache
     * @param context SSLContext
     */
    fun installSSLSessionCache(cache: SSLSessionCache?, context: SSLContext): Unit {
        // A null cache leaves the context untouched.
        if (cache == null) return
        context.clientSessionContext.sessionCacheSize = 0//代表不限制
        // The timeout is in seconds: 7*24*60*60 = 604800, which is one week.
        context.clientSessionContext.sessionTimeout = 7 * 24 * 60 * 60 //7*24 H 超时
    }

    /**
     * 安装客户端SslSession缓存机制，使用目录作为持久化缓存
     * @param filedir File?
     * @param sslContext SSLContext
     */
    fun installSSLSessionCache2(filedir: File?, sslContext: SSLContext): Unit {
        if (filedir == null) return
        var fileClientSessionCache: SSLClientSessionCache? = null
        try {
            // If the directory can't be used, the IOException is printed and the reference stays
            // null. Only the persistent step is then skipped, and the size and timeout are still
            // applied.
            fileClientSessionCache =
                FileClientSessionCache.usingDirectory(filedir)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val sslClientSessionContext = sslContext.clientSessionContext
        // A persistent cache can be set only when the client session context is Conscrypt's
        // ClientSessionContext. With any other provider, just the in-memory limits change.
        if ((sslClientSessionContext is ClientSessionContext) && (fileClientSessionCache!=null))
            sslClientSessionContext.setPersistentCache(fileClientSessionCache)
        sslContext.clientSessionContext.sessionCacheSize = 0//代表不限制
        sslContext.clientSessionContext.sessionTimeout = 7 * 24 * 60 * 60 //7*24 H 超时
    }

    /**
     * 安装客户端SslSession缓存机制
     * @param filedir File?
     * @param sslContext OpenSSLContextImpl
     */
    fun installSSLSessionCache(filedir: File?, sslContext: OpenSSLContextImpl): Unit {
        if (filedir == null) return
        var fileClientSessionCache: SSLClientSessionCache? = null
        try {
            fileClientSessionCache =
                FileClientSessionCache.usingDirectory(filedir)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Same flow as installSSLSessionCache2, but the session context comes from
        // engineGetClientSessionContext on the Conscrypt implementation itself.
        val sslClientSessionContext = sslContext.engineGetClientSessionContext()
        if ((sslClientSessionContext is ClientSessionContext) && (fileClientSessionCache!=null))
            sslClientSessionContext.setPersistentCache(fileClientSessionCache)
        sslContext.engineGetClientSessionContext().sessionCacheSize = 0//代表不限制
        sslContext.engineGetClientSessionContext().sessionTimeout = 7 * 24 * 60 * 60 //7*24 H 超时
    }

    /**
     * 安装客户端SslSession缓存机制
     *
     * @param filedir File
     * @param context SSLContext
     */
    fun installSSLSessionCache(
        filedir: File?,
        context: SSLContext
    ): Unit {
        // A non-null directory leads to the same size and timeout settings, with no persistent
        // cache attached.
        if (filedir == null) return

        context.clientSessionContext.sessionCacheSize = 0//代表不限制
        context.clientSessionContext.sessionTimeout = 7 * 24 * 60 * 60 //7*24 H 超时
    }

}
