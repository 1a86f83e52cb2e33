/*
 * Keeps one mutable list per Int key: addAll appends to an existing list or creates one, clearList
 * empties a list but keeps its key, and clear drops every key. getList returns the stored list
 * itself, so holders see later changes.
 */
package com.coloros.ocalendar.repo

import android.util.SparseArray

import java.util.ArrayList

class SparseListCache<T> {
    private val listsByKey = SparseArray<MutableList<T>>()
    fun getList(key: Int): MutableList<T>? {
        return listsByKey[key]
    }

    fun addAll(key: Int, data: List<T>) {
        val cached = getList(key)
        if (cached != null) {
            cached.addAll(data)
        } else {
            listsByKey.put(key, ArrayList<T>().apply {
                addAll(data)
            })
        }
    }

    fun clearList(key: Int) {
        getList(key)?.clear()
    }

    fun clear() {
        listsByKey.clear()
    }
}
