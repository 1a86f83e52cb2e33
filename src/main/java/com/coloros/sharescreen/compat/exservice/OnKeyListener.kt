/*
 * Callback that receives the code of a key event as an integer.
 */
package com.coloros.sharescreen.compat.exservice

/**
 * IExService key监听
 *
 */
interface OnKeyListener {
    fun onKey(keyCode: Int)
}
