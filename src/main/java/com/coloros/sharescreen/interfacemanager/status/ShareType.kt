/*
 * Names the sending and receiving sides of applying to watch a screen and of letting a screen be
 * watched, plus UNKNOWN.
 */
package com.coloros.sharescreen.interfacemanager.status

enum class ShareType {
    UNKNOWN,
    APPLY_SCREEN_SEND, // 去看对方屏幕
    APPLY_SCREEN_RECEIVE, // 接受看我屏幕的应用端
    WATCH_SCREEN_SEND, // 共享屏幕的应用端
    WATCH_SCREEN_RECEIVE // 让对方看我屏幕
}
