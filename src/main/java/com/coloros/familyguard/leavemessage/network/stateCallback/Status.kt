package com.coloros.familyguard.leavemessage.network.stateCallback

/**
 * DEFAULT is the state before any LOADING, SUCCESS or ERROR.
 */
enum class Status {
    DEFAULT,// 默认
    SUCCESS,// 成功
    ERROR,// 失败
    LOADING;//加载
}
