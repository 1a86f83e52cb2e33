/*
 * Keeps a process-wide, in-memory record of marked (userId, groupId, type) triples. Anything not
 * marked reads as unmarked, mark only ever sets true, and clearAll forgets everything. Each method
 * is synchronized on this object.
 */
package com.coloros.melrelio.member

/**
 * 共享数据状态的简易内存缓存，按用户维度保存已标记状态。
 */
object ShareDataStateCache {
    private val flags: MutableMap<String, MutableMap<Int, MutableMap<Int, Boolean>>> = mutableMapOf()

    @JvmStatic
    @Synchronized
    fun clearAll() {
        flags.clear()
    }

    @JvmStatic
    @Synchronized
    fun isUnmarked(userId: String, groupId: Int, type: Int): Boolean =
        !(flags[userId]?.get(groupId)?.get(type) ?: false)

    @JvmStatic
    @Synchronized
    fun mark(userId: String, groupId: Int, type: Int) {
        flags.getOrPut(userId) { mutableMapOf() }
            .getOrPut(groupId) { mutableMapOf() }
            .put(type, true)
    }
}
