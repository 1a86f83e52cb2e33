/*
 * A string list of IDs. Every override here simply forwards to ArrayList, so contains, indexOf,
 * lastIndexOf, size and both removals behave exactly as in the base class.
 */
package com.coloros.timemanagement.dorretra.bean

class IDList : ArrayList<String>() {
    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override val size: Int
        get() = super.size

    /**
     * This takes an Int position. remove below takes a String element, so an ID such as "3" is
     * matched by value and never treated as an index.
     */
    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }
}
