/*
 * Attaches two cookies, source and otoken, scoped to the request's host, to every request and
 * builds them fresh on each call; cookies the server sends back are dropped.
 */
package com.coloros.sharescreen.request.config

import com.coloros.sharescreen.request.SharePrefStore

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieProvider : CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = ArrayList<Cookie>()
        val cookie1 = Cookie.Builder().name("source").value("1").domain(url.host).build()
        // The token is read on each request, so a newly stored one applies from the next request
        // on.
        val cookie2 = Cookie.Builder().name("otoken").value(SharePrefStore.spToken).domain(url.host).build()
        cookies.add(cookie1)
        cookies.add(cookie2)
        return cookies
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // 不保存服务端返回的 cookie
    }
}
