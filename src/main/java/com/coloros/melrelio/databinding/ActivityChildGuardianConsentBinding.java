/*
 * Looks up the consent screen's views once and holds them as fields: the included app bar as its
 * own nested binding, a scroll view and nineteen text views. inflate builds the layout and hands
 * it to bind. bind finds all twenty-one ids, stops at the first missing one with an exception
 * naming it, and then spreads the text views over the fields by position.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;

/**
 * Binds the child-guardian consent screen (layout activity_child_guardian_consent): the included app bar,
 * the scroll view and the text views the consent is written into.
 */
public final class ActivityChildGuardianConsentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Built from the first id in bind's list, so callers reach the toolbar through this nested
   * binding.
   */
  @NonNull
  public final IncludeAppbarToolbarBinding include;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView appCompatTextView;

  @NonNull
  public final TextView partOneContent1;

  @NonNull
  public final TextView partOneContent2;

  @NonNull
  public final TextView partOneContent3;

  @NonNull
  public final TextView partOneContent4;

  @NonNull
  public final TextView partOneTitle1;

  @NonNull
  public final TextView partOneTitle2;

  @NonNull
  public final TextView partOneTitle3;

  @NonNull
  public final TextView partOneTitle4;

  @NonNull
  public final TextView partThreeContent;

  @NonNull
  public final TextView partThreeTitle;

  @NonNull
  public final TextView partTwoContent1;

  @NonNull
  public final TextView partTwoContent2;

  @NonNull
  public final TextView partTwoSubtitle1;

  @NonNull
  public final TextView partTwoSubtitle2;

  @NonNull
  public final TextView partTwoTitle;

  @NonNull
  public final TextView prefaceContent;

  @NonNull
  public final TextView specialNoteContent;

  @NonNull
  public final TextView specialNoteTitle;

  /**
   * texts must hold nineteen views in the order of bind's id list after its first two entries;
   * each index names one field.
   */
  private ActivityChildGuardianConsentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeAppbarToolbarBinding include, @NonNull ScrollView scrollView, @NonNull TextView[] texts) {
    this.rootView = rootView;
    this.include = include;
    this.scrollView = scrollView;
    this.appCompatTextView = texts[0];
    this.partOneContent1 = texts[1];
    this.partOneContent2 = texts[2];
    this.partOneContent3 = texts[3];
    this.partOneContent4 = texts[4];
    this.partOneTitle1 = texts[5];
    this.partOneTitle2 = texts[6];
    this.partOneTitle3 = texts[7];
    this.partOneTitle4 = texts[8];
    this.partThreeContent = texts[9];
    this.partThreeTitle = texts[10];
    this.partTwoContent1 = texts[11];
    this.partTwoContent2 = texts[12];
    this.partTwoSubtitle1 = texts[13];
    this.partTwoSubtitle2 = texts[14];
    this.partTwoTitle = texts[15];
    this.prefaceContent = texts[16];
    this.specialNoteContent = texts[17];
    this.specialNoteTitle = texts[18];
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildGuardianConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildGuardianConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent build layout params from the
    // layout's attributes; the view is then added by hand. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_child_guardian_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildGuardianConsentBinding bind(@NonNull View rootView) {
    // The order matters: index 0 is the included app bar, index 1 is the scroll view, and indexes
    // 2 to 20 become texts[0] to texts[18].
    int[] ids = {R.id.include, R.id.scrollView, R.id.app_compat_text_view, R.id.part_one_content1, R.id.part_one_content2, R.id.part_one_content3, R.id.part_one_content4, R.id.part_one_title1, R.id.part_one_title2, R.id.part_one_title3, R.id.part_one_title4, R.id.part_three_content, R.id.part_three_title, R.id.part_two_content1, R.id.part_two_content2, R.id.part_two_subtitle1, R.id.part_two_subtitle2, R.id.part_two_title, R.id.preface_content, R.id.special_note_content, R.id.special_note_title};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Every id is checked before any cast, so a missing view fails with its resource name rather
      // than showing up later as a null field.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Example: ids[2], app_compat_text_view, lands in texts[0] and so in appCompatTextView;
    // ids[20], special_note_title, lands in texts[18].
    TextView[] texts = new TextView[ids.length - 2];
    for (int i = 2; i < ids.length; i++) {
      texts[i - 2] = (TextView) views[i];
    }
    // The root must be a CoordinatorLayout and the found views must be of the expected types, or
    // these casts throw ClassCastException.
    return new ActivityChildGuardianConsentBinding((CoordinatorLayout) rootView,
        IncludeAppbarToolbarBinding.bind(views[0]), (ScrollView) views[1], texts);
  }
}
