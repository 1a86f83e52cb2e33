/*
 * The three states a switch view draws: disabled and unclickable, off, or on.
 */
package com.coloros.sharescreen.floatwindow.panel

enum class SwitchState(i: Int) {
  DISABLE(0), CLOSE(1), OPEN(2);
}
