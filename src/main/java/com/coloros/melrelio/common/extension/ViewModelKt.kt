package com.coloros.melrelio.common.extension

import android.content.Context
import androidx.lifecycle.AndroidViewModel

/** The application context of a view model that holds one. */
val AndroidViewModel.context: Context
    get() = getApplication()
