/*
 * Collects client settings on a chained Builder and copies them into read-only properties when
 * create() builds the config. Each setter returns the same Builder, and calling one again
 * overwrites the earlier value. Unset options keep their defaults: false for the debug and
 * open-SDK flags, and null for the brand and static URL.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

import android.content.Context

import com.platform.usercenter.basic.annotation.Keep

@Keep
class VerifyClientConfig private constructor(builder: Builder) {

    class Builder(context: Context) {
        /**
         * Stores context.applicationContext instead of the context that was passed in.
         */
        internal var mContext: Context = context.applicationContext
        var mIsDebug = false
        var mOpenSdk = false
            private set
        var mCurBrand: String? = null

        /**
         * serverUrl(...) must be called before create(). Otherwise the constructor's read of
         * mServerUrl throws UninitializedPropertyAccessException.
         */
        lateinit var mServerUrl: String
        var mStaticUrl: String? = null

        fun create(): VerifyClientConfig {
            return VerifyClientConfig(this)
        }

        fun brand(brand: String): Builder {
            this.mCurBrand = brand
            return this
        }

        fun isOpenSdk(isOpenSdk: Boolean): Builder {
            this.mOpenSdk = isOpenSdk
            return this
        }

        fun isDebug(isDebug: Boolean): Builder {
            this.mIsDebug = isDebug
            return this
        }

        fun serverUrl(serverUrl: String): Builder {
            this.mServerUrl = serverUrl
            return this
        }

        fun staticUrl(staticUrl: String): Builder {
            this.mStaticUrl = staticUrl
            return this
        }

    }

    val mCurBrand: String? = builder.mCurBrand
    val mContext: Context = builder.mContext
    val mOpenSdk: Boolean = builder.mOpenSdk
    val isDebug: Boolean = builder.mIsDebug
    val serverUrl: String = builder.mServerUrl
    val staticUrl: String? = builder.mStaticUrl

}
