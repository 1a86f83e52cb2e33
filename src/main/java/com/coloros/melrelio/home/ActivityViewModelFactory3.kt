/*
 * Yields the activity's default ViewModel factory, read from the activity again on every
 * invocation.
 */
package com.coloros.melrelio.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactory3(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
