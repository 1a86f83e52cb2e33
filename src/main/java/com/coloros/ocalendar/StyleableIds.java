/*
 * Styleable data for calendar views: index 0, an empty array, a one-element literal array, and
 * EditTitleView's attribute array with editHint's index into it.
 */
package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * This class is used to define StyleableIds.
 */
public final class StyleableIds {
    public static final int defaultIndex = 0;

    public static final int[] emptyIdArray = new int[] {};

    public static final int[] styleableIdArray = new int[] {2130969945};

    public static final int[] editTitleView = R.styleable.EditTitleView;
    public static final int editTitleViewEditHint = R.styleable.EditTitleView_editHint;
}
