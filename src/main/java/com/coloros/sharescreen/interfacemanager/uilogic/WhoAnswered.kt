package com.coloros.sharescreen.interfacemanager.uilogic

/**
 * 别人接受了或者本方接受了邀请
 */
enum class WhoAnswered {
    /**
     * 本方接受了邀请
     */
    SELF,
    /**
     * 另一侧接受了邀请
     */
    OTHER_SIDE
}
