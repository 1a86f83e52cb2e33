/*
 * Supplies CreationExtras for the ViewModel: the producer's result when there is a producer and it
 * returns non-null, otherwise the host activity's default extras.
 */
package com.coloros.melrelio.member

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ShareDataViewModelExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        val extras = extrasProducer?.invoke()
        return extras ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
