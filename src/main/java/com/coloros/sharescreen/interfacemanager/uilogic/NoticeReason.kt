package com.coloros.sharescreen.interfacemanager.uilogic

/**
 * 查看对方支持的分享类型的原因
 */
enum class NoticeReason {
    /**
     * 对方没有收到推送
     */
    OTHER_SIDE_NOT_RECV_PUSH,

    /**
     * 对方又收到推送了
     */
    OTHER_SIDE_RECV_PUSH_AGAIN,

    /**
     * 本侧通话状态变化
     */
    THIS_SIDE_CALL_STATE_CHANGED,

    /**
     * 本侧投影权限开启
     */
    THIS_SIDE_PROJECTION_PERMISSION_SURE,
}
