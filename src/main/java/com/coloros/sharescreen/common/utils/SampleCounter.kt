/*
 * Two independent counters report true on the first call and on every Nth call after it, e.g.
 * calls 1, 21 and 41 with the default of 20.
 */
package com.coloros.sharescreen.common.utils

class SampleCounter(private val firstInterval: Int = 20, private val secondInterval: Int = 100) {
    private var firstCounter: Int = 0
    private var secondCounter: Int = 0

    fun isFirstSampled(): Boolean {
        return firstCounter++ % firstInterval == 0
    }

    fun isSecondSampled(): Boolean {
        return secondCounter++ % secondInterval == 0
    }

    companion object
}
