/*
 * HomeActivity implements input() by opening a new phone number dialog for inviting.
 */
package com.coloros.melrelio.invite.ui

/**
 * 首页提供的邀请入口：邀请方式对话框中选择“输入号码”时调用
 */
interface IHomeInviteSupport {
    fun input()
}
