package com.coloros.sharescreen.interfacemanager.uilogic

/**
 * 请求返回状态码 Result code for request
 */
enum class InvitationResponseStatus {
    /**
     * INVALID is the only undocumented entry and is declared first, so it holds ordinal 0, ahead
     * of every failure and connection state.
     */
    INVALID,
    /**
     *  链接失败，如果是批量邀请，任何一个失败都算失败 Connection failure
     */
    CONNECTED_FAIL,

    /**
     *  邀请的对方正在尝试连接，就是等待对方回复 Connection
     */
    CONNECTING,

    /**
     * 已加连接态并且正在观看对方屏幕 Connected and watching the screen
     */
    CONNECTED_AND_BEING_WATCHED,

    /**
     * 已加连接态并且对方正在观看本机屏幕 Connected and Are Being Controlled
     */
    CONNECTED_AND_BEING_CONTROLLED,

    /**
     *  对方没有登录帐号或者未注册
     *  Receiver not login in or registered
     */
    RECEIVER_NOT_LOGIN_IN_OR_REGISTERED,

    /**
     *  对方没有响应，超时未回复 Receiver not response
     */
    RECEIVER_NOT_RESPONSE,

    /**
     *  被邀请方正在忙 Receiver is busying
     */
    RECEIVER_IS_BUSYING,

    /**
     *  被邀请方拒绝 本方被对方拒绝 Receiver refused
     */
    RECEIVER_REFUSED,

    /**
     * 收方处于通话状态 The receiver is on call.
     */
    RECEIVER_IS_INCALL,

    /**
     * 后端给的文案
     * The receiver did not receive the push msg.
     */
    RECEIVER_NOT_RECV_PUSH,

    /**
     * 未安装对应的APP的情况，所以发短信 SMS receiver, SMS to send
     */
    SMS_TO_SEND,

    /**
     * 未安装对应的APP的情况，发短信失败 SMS receiver, SMS send failed
     */
    SMS_SEND_FAILED,

    /**
     * 对方邀请次数已达最大数 The invitation quantity reach the limit.
     */
    INVITE_REACH_LIMIT,

    /**
     * 被邀请方在不在联系人列表中
     */
    RECEIVER_ONLY_CONTACT,

    /**
     * 对方关闭无线共享邀请功能
     */
    RECEIVER_DENY_ALL,

    /**
     * 正在切换
     */
    SWITCH_ROLE_GOING,

    /**
     * 对方app不支持
     */
    RECEIVER_NOT_SUPPORT,

    /**
     * 对方执行失败或本方执行失败认为对方执行失败
     * (执行失败如分屏本身不支持，特殊机型不支持悬浮窗，分屏通话不屏蔽，查找logger等函数执行哔出异常或执行失败)
     */
    RECEIVER_EXECUTE_FAIL,
    /**
     * The closing semicolon lets new statuses be appended just above it with a trailing comma.
     * Adding one mid-list shifts every later ordinal.
     */
    ;
}
