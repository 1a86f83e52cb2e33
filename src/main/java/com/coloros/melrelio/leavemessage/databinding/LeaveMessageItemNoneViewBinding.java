/*
 * Holds the three views of the no-items placeholder and offers static inflate helpers. Both
 * inflate overloads end in inflateInternal with the leave_message_item_none_view layout. The
 * returned binding is the concrete one the data binding library creates for that layout.
 */
package com.coloros.melrelio.leavemessage.databinding;

import evvavan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oplus.anim.EffectiveAnimationView;

public abstract class LeaveMessageItemNoneViewBinding extends ViewDataBinding {

    @NonNull
    public final EffectiveAnimationView animationView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

  protected LeaveMessageItemNoneViewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , EffectiveAnimationView animationView, TextView titleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
      this.animationView = animationView;
      this.titleText = titleText;
      this.messageText = messageText;
  }

    @NonNull
    public static LeaveMessageItemNoneViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil
            .getDefaultComponent());
    }
    /**
     * This method receives the DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static LeaveMessageItemNoneViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows the LayoutInflater rule: when true, the inflated view is added to
        // root.
        return (LeaveMessageItemNoneViewBinding)ViewDataBinding.<LeaveMessageItemNoneViewBinding>inflateInternal(
                inflater, R.layout.leave_message_item_none_view, root, attachToRoot, component);
    }
}
