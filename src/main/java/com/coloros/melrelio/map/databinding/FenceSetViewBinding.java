/*
 * Binds a LinearLayout screen layout and holds typed references to its views. inflate builds the
 * view tree from LayoutIds.fence_set_view and passes its root to bind. bind looks up each required
 * child by id and hands them to the private constructor, which stores them in public final fields.
 * The included name item gets its own FenceSetNameItemBinding. A binding is returned only once
 * every lookup succeeds; otherwise a NullPointerException names the missing view's resource.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.MapIds;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;

public final class FenceSetViewBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind stores this same object in llContent as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUIButton buttonSave;

  @NonNull
  public final Button cancel;

  /**
   * Binding for the included name item, built from the view found under
   * MapIds.fence_set_name_item, so callers reach that item's children through typed fields.
   */
  @NonNull
  public final FenceSetNameItemBinding fenceSetNameItem;

  @NonNull
  public final COUIToolbar fenceSetToolbar;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final COUICardListSelectedItemLayout selectedLayout;

  @NonNull
  public final View thridDivider;

  private FenceSetViewBinding(@NonNull LinearLayout rootView, @NonNull COUIButton buttonSave,
      @NonNull Button cancel, @NonNull FenceSetNameItemBinding fenceSetNameItem,
      @NonNull COUIToolbar fenceSetToolbar, @NonNull View firstDivider,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llFooter, @NonNull View secondDivider,
      @NonNull COUICardListSelectedItemLayout selectedLayout, @NonNull View thridDivider) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.cancel = cancel;
    this.fenceSetNameItem = fenceSetNameItem;
    this.fenceSetToolbar = fenceSetToolbar;
    this.firstDivider = firstDivider;
    this.llContent = llContent;
    this.llFooter = llFooter;
    this.secondDivider = secondDivider;
    this.selectedLayout = selectedLayout;
    this.thridDivider = thridDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceSetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenceSetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach false lets parent supply layout params while the
    // call still returns the layout's own root; attaching happens separately below, so bind always
    // receives that root.
    View root = inflater.inflate(LayoutIds.fence_set_view, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenceSetViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in this fixed order and stop at the first miss, so if both cancel and
    // thridDivider were absent, only cancel would be reported.
    missingId: {
      id = MapIds.button_save;
      COUIButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = MapIds.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = MapIds.fence_set_name_item;
      View fenceSetNameItem = ViewBindings.findChildViewById(rootView, id);
      if (fenceSetNameItem == null) {
        break missingId;
      }
      FenceSetNameItemBinding binding_fenceSetNameItem = FenceSetNameItemBinding.bind(fenceSetNameItem);

      id = MapIds.fence_set_toolbar;
      COUIToolbar fenceSetToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fenceSetToolbar == null) {
        break missingId;
      }

      id = MapIds.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      // llContent is the root itself, taken by cast rather than by lookup; a root that is not a
      // LinearLayout ends in ClassCastException here.
      LinearLayout llContent = (LinearLayout) rootView;

      id = MapIds.ll_footer;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = MapIds.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = MapIds.selected_layout;
      COUICardListSelectedItemLayout selectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedLayout == null) {
        break missingId;
      }

      id = MapIds.thrid_divider;
      View thridDivider = ViewBindings.findChildViewById(rootView, id);
      if (thridDivider == null) {
        break missingId;
      }

      return new FenceSetViewBinding((LinearLayout) rootView, buttonSave, cancel,
          binding_fenceSetNameItem, fenceSetToolbar, firstDivider, llContent, llFooter,
          secondDivider, selectedLayout, thridDivider);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
