/*
 * Holds a main-thread fetch entry point that takes a SharedConfigHolder and is declared to return
 * a Bundle response.
 */
package com.sylelix.garretec

import android.os.Bundle
import androidx.annotation.MainThread
import ka.ActionResponse
import shared.SharedConfigHolder

object StitchBundles {

    @JvmStatic
    @MainThread
    fun fetch(request: SharedConfigHolder): ActionResponse<Bundle> {
        throw NullPointerException()
    }
}
