package com.coloros.sharescreen.interfacemanager.uilogic

/**
 * 超时原因枚举
 */
enum class TimeOutReason {
    /**
     * 对方无响应
     */
    OTHER_SIDE_NOT_RESPONSE,

    /**
     * 本侧同意了邀请（去看对方或对方看本侧）后申请投影权限超时
     */
    SELF_NOT_RESPONSE,
}
