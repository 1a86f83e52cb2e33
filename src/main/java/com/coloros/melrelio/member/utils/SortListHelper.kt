package com.coloros.melrelio.member.utils

object SortListHelper {

    /**
     * Add the sort IDs of changed function flags to the head of the sort list.
     *
     * For each flag that differs between the two values, the corresponding
     * sort list ID is inserted at the head of the list.
     *
     * @param currentUsableContent New usableContent flag
     * @param currentSubscribeContent New subscribeContent flag
     * @param currentSortList Mutable sort list (will be modified in-place, changed IDs inserted at head)
     */
    @JvmStatic
    fun addFlagsToSortList(
        currentUsableContent: Int,
        currentSubscribeContent: Int,
        currentSortList: MutableList<Int>
    ) {
        // Stage 1: usableContent cross-check, collect IDs that need to be displayed
        val usableChanges = currentUsableContent xor currentSubscribeContent
        val flagsChanged: MutableList<Int> = mutableListOf()
        // Only the low four bits are mapped: 0x1→1, 0x2→2, 0x4→3, 0x8→6, and higher differing bits
        // are ignored. For example, usable 0b1101 and subscribe 0b0100 give 0b1001, which yields
        // ids [1, 6] in that order.
        if (usableChanges and 1 != 0) {
            flagsChanged.add(1)
        }
        if (usableChanges and 2 != 0) {
            flagsChanged.add(2)
        }
        if (usableChanges and 4 != 0) {
            flagsChanged.add(3)
        }
        if (usableChanges and 8 != 0) {
            flagsChanged.add(6)
        }
        // Stage 2: Legacy data cleanup
        removeDeprecatedSortItems(currentSortList)

        // Stage 3: Insert at the beginning, maintain consistent order
        currentSortList.addAll(0, flagsChanged)
    }

    /**
     * Remove display positions corresponding to changed function flags.
     *
     * @param currentUsableContent New usableContent flag
     * @param currentSubscribeContent New subscribeContent flag
     * @param currentSortList Mutable sort list (will be modified in-place)
     * @param currentHideList Mutable hide list (will be modified in-place)
     */
    @JvmStatic
    fun removeFlagsFromLists(
        currentUsableContent: Int,
        currentSubscribeContent: Int,
        currentSortList: MutableList<Int>,
        currentHideList: MutableList<Int>
    ) {
        // This uses the same bit-to-id mapping as addFlagsToSortList, so ids added there can be
        // removed here with the same inputs.
        val changedFlags = currentUsableContent xor currentSubscribeContent
        val flagsChanged: MutableList<Int> = mutableListOf()
        if (changedFlags and 1 != 0) {
            flagsChanged.add(1)
        }
        if (changedFlags and 2 != 0) {
            flagsChanged.add(2)
        }
        if (changedFlags and 4 != 0) {
            flagsChanged.add(3)
        }
        if (changedFlags and 8 != 0) {
            flagsChanged.add(6)
        }
        // Remove the changed IDs from both currentSortList and currentHideList
        for (id in flagsChanged) {
            if (id in currentSortList) {
                // remove drops only the first occurrence of the id.
                currentSortList.remove(id)
            }
            if (id in currentHideList) {
                currentHideList.remove(id)
            }
        }
    }

    /**
     * Clean up legacy data: removes the deprecated sort IDs 0, 4, 5, 7, 8 and 9 from the list.
     */
    @JvmStatic
    fun removeDeprecatedSortItems(list: MutableList<Int>) {
        // On MutableList<Int>, remove takes an element, not an index. Only the first occurrence of
        // each value goes, and absent values are ignored.
        list.remove(0)
        list.remove(4)
        list.remove(7)
        list.remove(5)
        list.remove(8)
        list.remove(9)
    }
}
