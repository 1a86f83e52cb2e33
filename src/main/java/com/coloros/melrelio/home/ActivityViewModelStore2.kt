/*
 * Yields the activity's ViewModelStore, read on each call, so ViewModels are scoped to that
 * activity.
 */
package com.coloros.melrelio.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStore2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
