package com.oplus.sharescreen.sdk

/**
 * The settings that ShareScreenAgent.init takes. [debug] is the caller's debug flag (shown in the init log line);
 * [onlyAar] makes the SDK use only the built-in (AAR) share path and never the standalone share-screen app. The
 * builder's members carry the names its caller uses: a_2() starts a builder, b() sets debug, c() sets onlyAar and a()
 * builds.
 */
class ShareScreenConfig private constructor(val debug: Boolean, val onlyAar: Boolean) {

    companion object {
        @JvmStatic
        fun a_2(): Builder = Builder()
    }

    class Builder {
        private var debug = false
        private var onlyAar = false

        fun b(debug: Boolean): Builder = apply { this.debug = debug }

        fun c(onlyAar: Boolean): Builder = apply { this.onlyAar = onlyAar }

        fun a(): ShareScreenConfig = ShareScreenConfig(debug, onlyAar)
    }

    override fun toString(): String = "ShareScreenConfig{debug=$debug, onlyAar=$onlyAar}"
}
