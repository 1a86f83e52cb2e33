/*
 * Converts between two bit layouts of five permissions. resolveAuthMask builds the mask layout
 * from authFlag and clears the bits named in authList, and isFullyGranted checks a required set in
 * the authFlag layout against a value in the mask layout. Both methods swap 0x08 and 0x10, so they
 * must stay in step when a bit is added.
 */
package app.permission2

object AuthPermissionMask {
    /**
     * 根据 authFlag 和 authList 计算 authMask。
     *
     *  - 先根据 authFlag 的每一位构建 base mask（authFlag 的 0x08 与 0x10 两位在 mask 中互换位置）
     *  - 再遍历 authList，将对应的位从 mask 中清除
     *  - 比较处理前后的掩码，返回 (当前掩码, 掩码是否未被清除过) 的 Pair
     */
    @JvmStatic
    fun resolveAuthMask(authFlag: Int, authList: List<String>): Pair<Int, Boolean> {
        var mask = 0

        if ((authFlag and 0x01) != 0) {
            mask = mask or 0x01
        }
        if ((authFlag and 0x02) != 0) {
            mask = mask or 0x02
        }
        if ((authFlag and 0x04) != 0) {
            mask = mask or 0x04
        }
        // authFlag 0x08 becomes mask 0x10 and authFlag 0x10 becomes mask 0x08; any authFlag bits
        // above 0x10 are dropped.
        if ((authFlag and 0x08) != 0) {
            mask = mask or 0x10
        }
        if ((authFlag and 0x10) != 0) {
            mask = mask or 0x08
        }

        val beforeClear = mask
        // Names are compared exactly, so unknown names and repeats change nothing, and an empty
        // list leaves the result unchanged. For example, authFlag 0x09 gives mask 0x11, and an
        // authList of READ_SLEEP_DATA and READ_DAILY_ACTIVITY clears only 0x01, giving (0x10,
        // false).
        for (type in authList) {
            if (type == "READ_DAILY_ACTIVITY") {
                mask = mask and 0x01.inv()
            }
            if (type == "READ_SLEEP_DATA") {
                mask = mask and 0x02.inv()
            }
            if (type == "READ_BLOOD_OXYGEN_DATA") {
                mask = mask and 0x10.inv()
            }
            if (type == "READ_PRESSURE") {
                mask = mask and 0x08.inv()
            }
            if (type == "READ_HEART_RATE") {
                mask = mask and 0x04.inv()
            }
        }

        val unchanged = (mask == beforeClear)

        return Pair(mask, unchanged)
    }

    /**
     * 授权权限掩码是否满足要求
     *
     * 逻辑：
     * - 掩码中哪些位需要检查，由 requiredMask 表示（与 authFlag 的位布局相同）
     * - subscribedMask（订阅掩码，与 authMask 的位布局相同）中对应位为 0 时，视为未同意
     */
    @JvmStatic
    fun isFullyGranted(requiredMask: Int, subscribedMask: Int): Boolean {
        if ((requiredMask and 0x01) != 0 &&
            (subscribedMask and 0x01) == 0
        ) {
            return false
        }
        if ((requiredMask and 0x02) != 0 &&
            (subscribedMask and 0x02) == 0
        ) {
            return false
        }
        if ((requiredMask and 0x04) != 0 &&
            (subscribedMask and 0x04) == 0
        ) {
            return false
        }
        // Required bit 0x08 is checked at subscribed bit 0x10, and required 0x10 at subscribed
        // 0x08. With requiredMask 0 nothing is checked and the result is true.
        if ((requiredMask and 0x08) != 0 &&
            (subscribedMask and 0x10) == 0
        ) {
            return false
        }
        if ((requiredMask and 0x10) != 0 &&
            (subscribedMask and 0x08) == 0
        ) {
            return false
        }
        return true
    }
}
