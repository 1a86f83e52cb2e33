/*
 * Declares the binding for the contact list item: three non-null view references set once by the
 * constructor, plus the contact the layout reads. The concrete subclass implements setContact and
 * fills the text views from it.
 */
package com.coloros.sharescreen.connecting.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.sharescreen.ContactInfo;

public abstract class ItemContactBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Written by setContact and read by executeBindings in the subclass; null is allowed and shows
   * the default name.
   */
  @Bindable
  protected ContactInfo contact;

  protected ItemContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contactLayout, TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactLayout = contactLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  public abstract void setContact(@Nullable ContactInfo contact);
}
