package com.coloros.sharescreen.interfacemanager.uilogic

/**
 * 挂断原因枚举
 */
enum class HangupReason {
    /**
     * 本侧取消:
     *      场景
     *      1、呼出后本人或收到无线共享看我的邀请等待对方回复期间（含未连接）本人退出
     *      2、连接后做主手机未同意收到的去看对方的邀请挂断
     *      3、其它未明确的情况，本人退出
     */
    CANCEL,

    /**
     * 本侧投影权限未开启等待期间退出
     */
    PROJECTION_PERMISSION_DENIED,

    /**
     * 本侧挂断:
     *      场景
     *      1、连接后本人挂断
     *      2、连接后投影权限未授权本人挂断
     **/
    END_SHARING,

    /**
     * 已经建立连接的一侧在等待期间另一侧拿拒绝后，建立了连接的一侧退出：
     *  场景
     *  1、已经建立连接的本侧在等待期间另一侧拿拒绝后
     *  或 下面
     *  2、已经建立连接的本侧在做主同意去看并进行权限申请时，另一侧拿反（拒绝）
     *  或 下面
     *  3、已经建立连接的本侧去看另一侧，另一侧拿反（拒绝）
     *  或 下面
     *  4、去看的本侧无线共享未建立连接等待另一侧回复期间，另一侧拿反（拒绝）
     */
    END_SHARING_NOT_CONNECTED,

    /**
     * 另一侧拒绝：
     *  场景
     *  1、无线共享未建立连接等待回复期间，另一侧拿反（拒绝）；（结论1）
     *      或
     * 　2、去看过程中，被看一侧拿反（拒绝）。（结论2）
     */
    OTHER_SIDE_REFUSE,

    /**
     * 本侧拒绝 （邀请未建立连接时拒绝或去看屏幕/无线共享时，另一侧回复拒绝）
     * 1,void onReceiveInvitation(String taskId, String inviter, String uuid, String inviterName, String info, SessionEnum type);
     * 收到对方转屏/无线显示邀请，按钮的onClick
     * 2,void onReceiveWatchScreenRequest(String taskId, String inviter, String uuid, String inviterName, String info, SessionEnum type);
     * 收到对方看我的临时验证码邀请，按钮的onClick
     * 3,void onTemporaryTokenRequest(String taskId, String inviter, String uuid, String inviterName, String info);
     * 收到对方去看我的临时验证码邀请，按钮的onClick
     *
     */
    REFUSE,

    /**
     * 另一侧无响应超时（score未连接的期待回复期间，本侧按定时器）
     */
    OTHER_SIDE_REQUEST_TIME_OUT,

    /**
     * 请求Token失败
     */
    REQUEST_TOKEN_ERROR,

    /**
     * NetError错误（未连接前的回上一级按钮点击）
     */
    NET_ERROR,

    /**
     * 分屏下本侧通话态下不接收邀请
     */
    SELF_INCALL,

    /**
     *邀请的一侧通话态下返回不同意
     */
    OTHER_SIDE_INCALL,

    /**
     * 分享类型错误
     */
    SHARE_TYPE_ERROR,

    /**
     * 对方设置只允许通讯录好有接收邀请
     */
    OTHER_SIDE_ONLY_CONTACT,

    /**
     * 对方设置永远拒绝邀请
     */
    OTHER_SIDE_DENY_ALL,

    /**
     * 对方app不支持
     */
    OTHER_SIDE_NOT_SUPPORT,
    /**
     * The lone semicolon closes the entry list, so every reason keeps a trailing comma and a new
     * one can be added just above it without editing the previous line. Declaration order sets
     * each ordinal, so inserting a reason mid-list shifts the ordinal of every reason after it,
     * while names looked up with valueOf stay the same.
     */
    ;
}
