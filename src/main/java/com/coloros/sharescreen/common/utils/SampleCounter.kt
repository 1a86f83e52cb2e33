package com.coloros.sharescreen.common.utils

class SampleCounter(private val firstInterval: Int = 20, private val secondInterval: Int = 100) {
    private var firstCounter: Int = 0
    private var secondCounter: Int = 0

    fun isFirstSampled(): Boolean {
        // True on calls 0, 20, 40, and so on; an interval of 0 throws ArithmeticException.
        val select = firstCounter++ % firstInterval == 0
        return select
    }

    fun isSecondSampled(): Boolean {
        val select = secondCounter++ % secondInterval == 0
        return select
    }

    companion object
}
