package com.coloros.sharescreen.connecting.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.sharescreen.ContactInfo;

/**
 * Declares the binding for the contact history item: an avatar image and two text views, set once
 * by the constructor, plus a bindable contact field. Unlike the plain contact item, it declares no
 * abstract setter, and the subclass supplies setContact itself.
 */
public abstract class ItemContactHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @Bindable
  protected ContactInfo contact;

  protected ItemContactHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarView, TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
