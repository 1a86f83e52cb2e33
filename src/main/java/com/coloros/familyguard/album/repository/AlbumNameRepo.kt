/*
 * Creates and renames family albums on the server, then mirrors each result into the local album
 * database. Both calls go through a lazily built API object. When Retrofit's invocation handler
 * can be read, that object swaps in a resolving continuation for suspend methods that have a
 * registered resolver, then delegates. Local writes run in fire-and-forget coroutines on the IO
 * dispatcher, so they may finish after the method has returned.
 */
package com.coloros.familyguard.album.repository

import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolver
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import util.encryptString
import album.toAlbum
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.melrelio.album.net.request.ChangeAlbumNameRequest
import com.coloros.melrelio.album.net.request.CreateAlbumRequest
import com.coloros.melrelio.album.net.response.AlbumItem
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AlbumNameRepo{

    /**
     * Built on first use. If reading the handler throws, the error is logged, handler stays null
     * and the plain Retrofit service is used instead.
     */
    private val api by lazy {
        val service = ApiService.getInstance().retrofit.create(AlbumApi::class.java)
        var handler: InvocationHandler? = null
        runCatching {
            handler = Proxy.getInvocationHandler(service)
        }.exceptionOrNull()?.let {
            AppLog.e("proxyRetrofit", "throw ${it.message}")
        }
        // Wraps the Retrofit proxy so that suspend calls resume through a ThrowableResolvingContinuation
        if (handler != null) {
            Proxy.newProxyInstance(
                    AlbumApi::class.java.classLoader,
                    arrayOf(AlbumApi::class.java),
                    InvocationHandler { proxy, method, args ->
                        method.takeIf { it.isFirstParamContinuation() }
                                ?.let { it.getFirstParamLowerBound() }
                                ?.let { ResolverRegistry.findResolver(it) }
                                ?.let { resolver ->
                                    val index = args.lastIndex
                                    val continuation = (args.last() as Continuation<Any>).intercepted()
                                    // Replacing the element in place means the delegated Retrofit
                                    // handler receives the wrapper rather than the raw
                                    // continuation.
                                    args.setArrayElement(index, ThrowableResolvingContinuation(continuation, resolver as ThrowableResolver<Any>))
                                }
                        // Non-suspend methods, and suspend methods without a resolver, reach the
                        // original handler with their arguments unchanged.
                        handler?.invoke(proxy, method, args)
                    }) as AlbumApi
        } else {
            service
        }
    }

    suspend fun createAlbum(familyId: String, albumName: String): BaseResponse<AlbumItem>? {
        AppLog.d("OF_Album", "createAlbum familyId: ${encryptString(familyId)}, albumName: ${encryptString(albumName)}")
        // A null parsed response is returned as is, and nothing is stored locally.
        val response = api.createAlbum(CreateAlbumRequest(familyId = familyId, atlasName = albumName)).parseResponse()
        GlobalScope.launch(Dispatchers.IO) {
            // A row is inserted only when the response carries album data.
            response?.data?.let {
                val dao = AlbumDatabase.getInstance().albumDao
                // The second argument is the order key: one below the smallest key stored, so the new album sorts first.
                dao.insertAlbum(it.toAlbum(
                        SingletonRepository.getInstance().getUserEmail(), dao.getMinOrderKeyOrDefault() - 1))
            }
        }
        return response
    }

    suspend fun renameAlbum(albumId: String, albumName: String): BaseResponse<Any>? {
        AppLog.d("OF_Album", "renameAlbum albumName: $albumName, albumID: ${encryptString(albumId)}")
        val response = api.changeAlbumName(ChangeAlbumNameRequest(atlasId = albumId, atlasName = albumName)).parseResponse()

        // The local name changes only after the server reports success.
        if (response?.isSuccess() == true) {
            GlobalScope.launch(Dispatchers.IO) {
                val albumDao = AlbumDatabase.getInstance().albumDao
                albumDao.renameAlbum(albumName, albumId)
            }
        }

        // This check is separate from the success check. A response with code 8002002 removes the
        // album's local row.
        if (response?.code == 8002002) {
            GlobalScope.launch(Dispatchers.IO) {
                AlbumDatabase.getInstance().albumDao.deleteByAlbumId(albumId)
            }
        }
        // The response can reach the caller before the local database reflects it.
        return response
    }

}
