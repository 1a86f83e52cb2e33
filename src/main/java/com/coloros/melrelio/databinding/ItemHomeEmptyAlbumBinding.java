/*
 * Wraps item_home_empty_album. inflate builds the layout and passes its root to bind, which looks
 * up eight children by ID in a fixed order. The included title is wrapped in its own binding, and
 * the other children are kept as typed views. All eight are required, so the first ID that cannot
 * be found ends the lookups and causes a NullPointerException naming that ID. On success, the
 * binding holds the root ConstraintLayout together with every view it found.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;
import com.oplus.anim.EffectiveAnimationView;

public final class ItemHomeEmptyAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnCreate;

  @NonNull
  public final EffectiveAnimationView eav;

  @NonNull
  public final FrameLayout flEavContainer;

  @NonNull
  public final IncludeHomeItemTitleBinding title;

  @NonNull
  public final AppCompatTextView tvEmptyDes;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  @NonNull
  public final View vBg;

  @NonNull
  public final View vCover;

  private ItemHomeEmptyAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCreate, @NonNull EffectiveAnimationView eav,
      @NonNull FrameLayout flEavContainer, @NonNull IncludeHomeItemTitleBinding title,
      @NonNull AppCompatTextView tvEmptyDes, @NonNull AppCompatTextView tvEmptyTitle,
      @NonNull View vBg, @NonNull View vCover) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.eav = eav;
    this.flEavContainer = flEavContainer;
    this.title = title;
    this.tvEmptyDes = tvEmptyDes;
    this.tvEmptyTitle = tvEmptyTitle;
    this.vBg = vBg;
    this.vCover = vCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeEmptyAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies the parent's layout params without attaching; the view is
    // added to parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_empty_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeEmptyAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, so if several IDs are absent the exception names only the
    // first one reached; for example, btnCreate is reported before eav.
    missingId: {
      id = R.id.btnCreate;
      // findViewById is generic, so its result takes the declared type; a view with this ID but
      // another class fails with ClassCastException before the null check runs.
      AppCompatTextView btnCreate = rootView.findViewById(id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.eav;
      EffectiveAnimationView eav = rootView.findViewById(id);
      if (eav == null) {
        break missingId;
      }

      id = R.id.flEavContainer;
      FrameLayout flEavContainer = rootView.findViewById(id);
      if (flEavContainer == null) {
        break missingId;
      }

      id = R.id.title;
      // title is an included layout, so its root is found as a plain View and passed to
      // IncludeHomeItemTitleBinding.bind, which does its own lookups inside it.
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      IncludeHomeItemTitleBinding binding_title = IncludeHomeItemTitleBinding.bind(title);

      id = R.id.tvEmptyDes;
      AppCompatTextView tvEmptyDes = rootView.findViewById(id);
      if (tvEmptyDes == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      AppCompatTextView tvEmptyTitle = rootView.findViewById(id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.vBg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.vCover;
      View vCover = rootView.findViewById(id);
      if (vCover == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new ItemHomeEmptyAlbumBinding((ConstraintLayout) rootView, btnCreate, eav,
          flEavContainer, binding_title, tvEmptyDes, tvEmptyTitle, vBg, vCover);
    }
    // id still holds the ID whose lookup failed; its resource name becomes the tail of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
