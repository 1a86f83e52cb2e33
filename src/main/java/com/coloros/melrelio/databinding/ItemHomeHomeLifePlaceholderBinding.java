/*
 * Binds item_home_home_life_placeholder to its root ConstraintLayout and six children: two
 * RoundCornerFrameLayout containers, two PlaceholderView instances, a plain View and a text view.
 * inflate creates the layout unattached, attaches it if asked, and defers to bind. bind resolves
 * the six ids in order and throws on the first absent one, so any instance returned holds all six.
 * It looks up the same ivCover and tvContent ids as ItemHomeHomeLifeBinding, but here ivCover is
 * typed only as View.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.widget.PlaceholderView;
import com.coloros.melrelio.common.widget.RoundCornerFrameLayout;

public final class ItemHomeHomeLifePlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundCornerFrameLayout emptyAnimContainer1;

  @NonNull
  public final RoundCornerFrameLayout emptyAnimContainer2;

  /**
   * Typed as View, unlike ivCover in ItemHomeHomeLifeBinding, so any widget with this id passes
   * the lookup; image-specific calls need a cast by the caller.
   */
  @NonNull
  public final View ivCover;

  @NonNull
  public final PlaceholderView pvAnim1;

  @NonNull
  public final PlaceholderView pvAnim2;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemHomeHomeLifePlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundCornerFrameLayout emptyAnimContainer1,
      @NonNull RoundCornerFrameLayout emptyAnimContainer2, @NonNull View ivCover,
      @NonNull PlaceholderView pvAnim1, @NonNull PlaceholderView pvAnim2,
      @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.emptyAnimContainer1 = emptyAnimContainer1;
    this.emptyAnimContainer2 = emptyAnimContainer2;
    this.ivCover = ivCover;
    this.pvAnim1 = pvAnim1;
    this.pvAnim2 = pvAnim2;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHomeLifePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, as addView is called on it.
    View root = inflater.inflate(R.layout.item_home_home_life_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeHomeLifePlaceholderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The ids are checked in field order. For example, if pvAnim1 and tvContent are both absent,
    // the error names pvAnim1, because the block is left before tvContent is tried.
    missingId: {
      id = R.id.emptyAnimContainer1;
      RoundCornerFrameLayout emptyAnimContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyAnimContainer1 == null) {
        break missingId;
      }

      id = R.id.emptyAnimContainer2;
      RoundCornerFrameLayout emptyAnimContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyAnimContainer2 == null) {
        break missingId;
      }

      id = R.id.ivCover;
      View ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.pvAnim1;
      // PlaceholderView and RoundCornerFrameLayout fields require those exact classes at their
      // ids, since the generic lookup result is cast on assignment.
      PlaceholderView pvAnim1 = ViewBindings.findChildViewById(rootView, id);
      if (pvAnim1 == null) {
        break missingId;
      }

      id = R.id.pvAnim2;
      PlaceholderView pvAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (pvAnim2 == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new ItemHomeHomeLifePlaceholderBinding((ConstraintLayout) rootView,
          emptyAnimContainer1, emptyAnimContainer2, ivCover, pvAnim1, pvAnim2, tvContent);
    }
    // Produces the readable resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
