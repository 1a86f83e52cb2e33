/*
 * Binds the views of the item_member_info layout into one object, so callers can reach the check
 * box, avatar, name texts, state text, arrow, row and divider without repeated lookups. Callers
 * either use inflate, which builds the layout and passes its root to bind, or call bind on a root
 * they already have. bind looks up each required child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Once built, every public field holds a
 * non-null final reference.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.widget.SelectItemLayout;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemMemberInfoBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind stores this same object in the layout field too.
   */
  @NonNull
  private final SelectItemLayout rootView;

  @NonNull
  public final COUICheckBox checkBox;

  @NonNull
  public final SelectItemLayout layout;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final RelativeLayout itemRow;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView singleNameText;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final View divider;

  private ItemMemberInfoBinding(@NonNull SelectItemLayout rootView,
      @NonNull COUICheckBox checkBox, @NonNull SelectItemLayout layout, @NonNull ImageView arrow,
      @NonNull ShapeableImageView avatar, @NonNull RelativeLayout itemRow,
      @NonNull TextView nameText, @NonNull TextView singleNameText, @NonNull TextView stateText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.layout = layout;
    this.arrow = arrow;
    this.avatar = avatar;
    this.itemRow = itemRow;
    this.nameText = nameText;
    this.singleNameText = singleNameText;
    this.stateText = stateText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public SelectItemLayout getRoot() {
    return rootView;
  }

  /**
   * A non-null parent is required whenever attachToParent is true, because parent.addView is then
   * called on it with no check.
   */
  @NonNull
  public static ItemMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // while the flag below decides attachment; if bind then throws, the root stays added to
    // parent.
    View root = inflater.inflate(R.layout.item_member_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberInfoBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so a break out of the labeled block leaves the id of the view
    // that was not found for the message below.
    int id;
    missingId: {
      id = R.id.check_box;
      COUICheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The layout field is rootView itself, not a child; a root that is not a SelectItemLayout
      // makes this cast throw ClassCastException before the remaining lookups run.
      SelectItemLayout layout = (SelectItemLayout) rootView;

      id = R.id.coui_preference_widget_jump;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.iv_face;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.rl_item;
      RelativeLayout itemRow = ViewBindings.findChildViewById(rootView, id);
      if (itemRow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_name_single;
      TextView singleNameText = ViewBindings.findChildViewById(rootView, id);
      if (singleNameText == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.view_diver;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemMemberInfoBinding((SelectItemLayout) rootView, checkBox, layout, arrow, avatar,
          itemRow, nameText, singleNameText, stateText, divider);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, so a
    // missing tv_name yields a message ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
