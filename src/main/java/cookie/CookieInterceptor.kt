package cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the cookies of [cookieJar] for each request's URL into its Cookie header, and hands the
 * cookies the server sets back to [responseJar] (to [cookieJar] when that is null).
 */
class CookieInterceptor(
    private val cookieJar: CookieJar,
    private val responseJar: CookieJar?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cookies = cookieJar.loadForRequest(request.url)
        val builder = request.newBuilder()
        if (cookies.isNotEmpty()) {
            builder.header("Cookie", cookies.joinToString("; ") { it.name + "=" + it.value })
        }
        val response = chain.proceed(builder.build())
        val received = Cookie.parseAll(request.url, response.headers)
        if (received.isNotEmpty()) {
            (responseJar ?: cookieJar).saveFromResponse(request.url, received)
        }
        return response
    }
}
