/*
 * Supplies one listener for view clicks and both picker callback interfaces whose every method
 * body is empty, so registering it makes those events do nothing.
 */
package com.coloros.melrelio.leavemessage.remind.repeatend

import android.view.View
import com.garberex.appcompat.picker.COUIDatePicker
import com.garberex.appcompat.picker.COUINumberPicker

class EndRepeatNoOpListener : View.OnClickListener, COUINumberPicker.f,
  COUIDatePicker.e {
  override fun onClick(v: View) {
  }

  override fun a(
    picker: COUINumberPicker,
    oldVal: Int,
    newVal: Int
  ) {
  }

  override fun b(
    picker: COUIDatePicker,
    year: Int,
    month: Int,
    dayOfMonth: Int
  ) {
  }
}
