/*
 * Holds the six views of one note card and the NoteInfoVO bound to it. setNoteInfo is abstract and
 * left to the subclass, while getNoteInfo only returns the protected field, which is null until
 * something sets it.
 */
package com.coloros.melrelio.leavemessage.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.SelectItemLayout;
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO;
import com.garberex.appcompat.checkbox.COUICheckBox;

/**
 * Data-binding base for leave_message_item_view: one note card. LeaveMessageItemViewBindingImpl
 * supplies the views from its mapped bindings array.
 */
public abstract class LeaveMessageItemViewBinding extends ViewDataBinding {
  @NonNull
  public final COUICheckBox checkBox;

  @NonNull
  public final SelectItemLayout contentLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final TextView remindText;

  @Bindable
  protected NoteInfoVO noteInfo;

  /**
   * The views arrive already found and are kept final; _localFieldCount goes to ViewDataBinding as
   * the number of observable fields it tracks.
   */
  protected LeaveMessageItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUICheckBox checkBox, SelectItemLayout contentLayout, TextView contentText, TextView dateText,
      TextView endTimeText, TextView remindText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.dateText = dateText;
    this.endTimeText = endTimeText;
    this.remindText = remindText;
  }

  public abstract void setNoteInfo(@Nullable NoteInfoVO noteInfo);

  @Nullable
  public NoteInfoVO getNoteInfo() {
    return noteInfo;
  }
}
