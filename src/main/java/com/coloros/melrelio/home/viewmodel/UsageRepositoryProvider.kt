/*
 * Supplies a UsageRepository2 when invoked as a function, taking it from a Hilt entry point
 * resolved against the application.
 */
package com.coloros.melrelio.home.viewmodel

import android.app.Application
import com.coloros.timemanagement.util.RepositoryProvider
import com.coloros.timemanagement.util.UsageRepository2
import dagger.hilt.android.EntryPointAccessors

internal class UsageRepositoryProvider(private val application: Application) : () -> UsageRepository2 {

    /**
     * Each call repeats the entry point lookup, and nothing is cached in this class.
     */
    override operator fun invoke(): UsageRepository2 {
        val entryPoint = EntryPointAccessors.fromApplication(
            application,
            RepositoryProvider::class.java
        )
        return entryPoint.repository
    }
}
