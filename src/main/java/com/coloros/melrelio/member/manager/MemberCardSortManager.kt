package com.coloros.melrelio.member.manager

import android.annotation.SuppressLint
import app.preferences.PreferenceKeys
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readStringSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import card.MemberCardTypes
import com.coloros.melrelio.member.utils.InstructionJsonParser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 家庭模式成员卡片显示排序和隐藏的记录
 */
object MemberCardSortManager {

    /**
     * Last displayed order after sort
     * Map<userId, viewTypeList>
     */
    var sortedPositions = mutableMapOf<String, MutableList<Int>>()
        private set

    /**
     * Sort upload timestamps per user
     */
    var uploadTimes = mutableMapOf<String, Long>()
        private set

    /**
     * Hidden card position map
     */
    var hidePositions = mutableMapOf<String, MutableList<Int>>()
        private set

    /**
     * Default upload time
     */
    private var defaultUploadTime = -1L

    /**
     * Whether hidden card type 1
     */
    private var hideCardType1 = false

    /**
     * Whether hidden card type 6
     */
    private var hideCardType6 = false

    /**
     * Whether hidden card type 2
     */
    private var hideCardType2 = false

    /**
     * Whether hidden card type 3
     */
    private var hideCardType3 = false

    /**
     * Clear all data
     */
    @JvmStatic
    fun clearSortAndHideDataList() {
        hidePositions.clear()
        sortedPositions.clear()
        uploadTimes.clear()
        // Memory is cleared at once, the stored keys later.
        GlobalScope.launch {
            getDataStore().saveData(PreferenceKeys.memberCardSortAndHideSyncTimeKey, "")
            getDataStore().saveData(PreferenceKeys.memberCardHideListKey, "")
            getDataStore().saveData(PreferenceKeys.memberCardSortPositionKey, "")
        }
    }

    /**
     * In-memory sorted positions of the user
     *
     * @param userId userId
     * @return sortedPositons
     */
    @JvmStatic
    fun getSortedPosition(userId: String): MutableList<Int>{
        // Returns the live stored list when one exists, so changes to it alter the map. Otherwise
        // returns a fresh list that is not stored.
        return sortedPositions[userId] ?: mutableListOf()
    }

    /**
     * Upload time of the user's sort data, -1 if none
     *
     * @param userId userId
     * @return sortTimeStamp
     */
    fun getUploadTime(userId: String): Long{
        // Gives -1 when the user has no recorded upload.
        return uploadTimes[userId] ?: defaultUploadTime
    }

    /**
     * Only upload times are loaded at startup. sortedPositions and hidePositions start empty until
     * they are updated.
     */
    init {
        var instructionTimeStr = getDataStore().readStringSync(PreferenceKeys.memberCardSortAndHideSyncTimeKey)
        if (instructionTimeStr.isNotEmpty()) {
            uploadTimes = InstructionJsonParser.parseLongMap(instructionTimeStr).toMutableMap()
        }
    }

    /**
     * Read sortedPositions from local dataStore
     *
     * @param userId userId
     * @return each member's sortedPositions
     */
    @JvmStatic
    fun readSortedPosition(userId: String): MutableList<Int>{
        // Parses the full stored map on every call and does not fill sortedPositions.
        var sortPositions = getDataStore().readStringSync(PreferenceKeys.memberCardSortPositionKey)
        var localSortedPositions= if(sortPositions.isNotEmpty()){
            InstructionJsonParser.parseListMap(sortPositions)
        }else mutableMapOf()
        val localSortedPositionList = localSortedPositions[userId]?.toMutableList() ?: mutableListOf()
        return localSortedPositionList
    }

    /**
     * Merge sorted position
     */
    @JvmStatic
    @SuppressLint("SuspiciousIndentation")
    fun mergeSortedPosition(userId: String, viewTypeList: MutableList<Int>){
        val list = sortedPositions[userId]
        var newPosition = mutableListOf<Int>()
        var position = 0
        var lastSafePosition = 0
        // An order already exists: keep it for the types still in viewTypeList
        if(!list.isNullOrEmpty()){
            // Iterate over sortedPositions, add all exist on the viewTypeList
            list.forEachIndexed { index, item ->
                if(viewTypeList.contains(item)){
                    // Remember where type 0 lands and its index in the old order
                    if(item == 0){
                        position = newPosition.size
                        lastSafePosition = index
                    }
                    newPosition.add(item)
                    viewTypeList.remove(item)
                }
            }
            // Remaining types except 7、9 go right after type 0, 7、9 go to the end
            if(viewTypeList.size > 0 ){
                val newViewTypeList1 = mutableListOf<Int>()//保存 7、9 的数据列表
                val newViewTypeList2 = mutableListOf<Int>()//除 7、9 之外的数据列表

                viewTypeList.let {
                    // Leftover types are ordered by MemberCardTypes.allTypes(), not by
                    // viewTypeList. A leftover type missing from allTypes() is never added.
                    MemberCardTypes.allTypes().forEach { viewType ->
                        if(viewTypeList.contains(viewType)){
                            if(viewType == 7 || viewType == 9){
                                newViewTypeList1.add(viewType)
                            }else{
                                newViewTypeList2.add(viewType)
                            }
                        }
                    }
                }

                // New types other than 7 and 9 go right after type 0's slot. When type 0 is
                // absent, position stays 0 and they go in at index 1 (at the end of a shorter list).
                newPosition.addAll(minOf(position + 1, newPosition.size), newViewTypeList2)
                newPosition.addAll(newViewTypeList1)
            }

            // Type 0 ended up last: re-append the old entries that followed it
            if(position == newPosition.size - 1){
                position += 1
                val uncategorizedSortList = mutableListOf<Int>()
                list.forEachIndexed { index, item ->
                    if(index > lastSafePosition){
                        uncategorizedSortList.add(item)
                    }
                }
                newPosition.addAll(position, uncategorizedSortList)
            }

            updateSortedPosition(userId, newPosition)
        }else{
            // With no saved order, the display order is simply allTypes() filtered to the incoming
            // types.
            MemberCardTypes.allTypes().forEach { viewType ->
                if(viewTypeList.contains(viewType)){
                   newPosition.add(viewType)
                }
            }
            updateSortedPosition(userId, newPosition)
        }
    }

    /**
     * Swap the position of the two cards
     *
     * @param userId userId
     * @param viewType1 card viewType 1
     * @param viewType2 card viewType 2
     */
    @JvmStatic
    fun swapSortedPosition(userId: String, viewType1: Int, viewType2: Int){
        val existSortList = sortedPositions[userId]
        existSortList?.apply {
            // Writing through this[index] while iterating does not change the list size. postion
            // is the value read before the write, so each occurrence of either type flips exactly
            // once.
            forEachIndexed { index, postion ->
                if(postion == viewType1){
                    this[index] = viewType2
                }
                if(postion == viewType2){
                    this[index] = viewType1
                }
            }
        }
        // Only the in-memory map changes here; nothing is persisted until updateSortedPosition
        // runs. Does nothing when the user has no stored order.
        existSortList?.let { sortedPositions[userId] = it }
    }

    /**
     * Update hidden cards
     *
     * @param userId userId
     * @param newSortedPosition Hidden card locations
     */
    @JvmStatic
    fun updateHideList(userId: String, newSortedPosition: MutableList<Int>) {
        AppLog.d("MemberCardSortManager","updateHide------newSortedPosition=====$newSortedPosition")
        hidePositions[userId] = newSortedPosition
        val hideJson = InstructionJsonParser.gson.toJson(hidePositions)
        GlobalScope.launch {
            getDataStore().saveData(PreferenceKeys.memberCardHideListKey, hideJson)
        }
    }

    /**
     * Get hide data and whether to hide the status
     *
     * @param userId userId
     * @return Hidden positions list
     */
    fun getHideList(userId: String) : MutableList<Int>{

        val cardHideList = hidePositions[userId]

        AppLog.d("MemberCardSortManager","getHideDataAndHideStatus------cardHideList=====$cardHideList")

        // Side effect: the four hide flags are recomputed here. The isHideCardType* getters report
        // the user of the last call.
        if (cardHideList.isNullOrEmpty()) {
            run {
                hideCardType1 = false
                hideCardType6 = false
                hideCardType2 = false
                hideCardType3 = false
            }
        } else {
            run {
                hideCardType1 = cardHideList.contains(1)
                hideCardType6 = cardHideList.contains(6)
                hideCardType2 = cardHideList.contains(2)
                hideCardType3 = cardHideList.contains(3)
            }
        }
        AppLog.d("MemberCardSortManager","getHideData size=${cardHideList?.size}")
        return cardHideList ?: mutableListOf()
    }


    /**
     * Update local data
     *
     * @param userId userId
     * @param newSortedPosition sorted card viewTypes
     */
    @JvmStatic
    fun updateSortedPosition(userId: String, newSortedPosition: MutableList<Int>){
        sortedPositions[userId] = newSortedPosition
        val sortedJson = InstructionJsonParser.gson.toJson(sortedPositions)
        GlobalScope.launch {
            // The whole map for all users is serialized under one key at call time. Writes are
            // fire-and-forget with no ordering between launches.
            getDataStore().saveData(PreferenceKeys.memberCardSortPositionKey, sortedJson)
        }
    }

    /**
     * Update uploadTime
     *
     * @param userId userId
     * @param timeStamp timeStamp
     */
    fun updateUploadTime(userId: String, timeStamp: Long) {
        uploadTimes[userId] = timeStamp
        val uploadTimesJson = InstructionJsonParser.gson.toJson(uploadTimes)
        GlobalScope.launch {
            getDataStore().saveData(PreferenceKeys.memberCardSortAndHideSyncTimeKey, uploadTimesJson)
        }
    }

    /**
     * Whether hidden card type 2
     *
     * @return true/false
     */
    fun isHideCardType2(): Boolean {
        return hideCardType2
    }


    /**
     * Whether hidden card type 6
     *
     * @return true/false
     */
    fun isHideCardType6(): Boolean {
        return hideCardType6
    }

    /**
     * Whether hidden card type 1
     *
     * @return true/false
     */
    fun isHideCardType1(): Boolean {
        return hideCardType1
    }

    /**
     * Whether hidden card type 3
     *
     * @return true/false
     */
    fun isHideCardType3(): Boolean {
        return hideCardType3
    }


}
