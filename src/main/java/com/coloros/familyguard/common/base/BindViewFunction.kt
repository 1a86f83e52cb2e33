/*
 * Defers a view lookup: each invocation runs findViewById on the activity with the stored id.
 */
package com.coloros.familyguard.common.base

import android.view.View

internal class BindViewFunction<T>(private val activity: OS12BaseActivity, private val idRes: Int) :
    () -> View? {
    override fun invoke(): View? {
        return activity.findViewById(idRes)
    }
}
