/*
 * Holds the styleable attribute arrays and their index constants for the divider preference, phone
 * edit view, error-hint edit text and loading view. An int[] field is what gets passed to
 * obtainStyledAttributes, and each index field after it is a position in the TypedArray that call
 * returns.
 */
package res;

import com.coloros.melrelio.R;

/**
 * The styleables (and their attribute indexes) the common widgets read.
 */
public final class ResourceIds {
    /**
     * Private constructor: only the static fields are used.
     */
    private ResourceIds() {
    }

    /**
     * The three DividerPreferenceLayout_ indexes below are valid only on a TypedArray obtained
     * with this array. Read against another styleable, they would hit another attribute.
     */
    public static final int[] DividerPreferenceLayout = R.styleable.DividerPreferenceLayout;
    public static final int DividerPreferenceLayout_title = R.styleable.DividerPreferenceLayout_title;
    public static final int DividerPreferenceLayout_summary = R.styleable.DividerPreferenceLayout_summary;
    public static final int DividerPreferenceLayout_tip = R.styleable.DividerPreferenceLayout_tip;
    /**
     * The seven EditPhoneView_ indexes below belong to this array alone.
     */
    public static final int[] EditPhoneView = R.styleable.EditPhoneView;
    public static final int EditPhoneView_hint = R.styleable.EditPhoneView_hint;
    public static final int EditPhoneView_isPhoneNumber = R.styleable.EditPhoneView_isPhoneNumber;
    public static final int EditPhoneView_isPhoneStyle = R.styleable.EditPhoneView_isPhoneStyle;
    public static final int EditPhoneView_label = R.styleable.EditPhoneView_label;
    public static final int EditPhoneView_maxLength = R.styleable.EditPhoneView_maxLength;
    public static final int EditPhoneView_needErrorStateListener = R.styleable.EditPhoneView_needErrorStateListener;
    public static final int EditPhoneView_singleLine = R.styleable.EditPhoneView_singleLine;
    /**
     * ErrorHintEditTextView_maxLength is a different index from EditPhoneView_maxLength, even
     * though both names end in maxLength.
     */
    public static final int[] ErrorHintEditTextView = R.styleable.ErrorHintEditTextView;
    public static final int ErrorHintEditTextView_editHint = R.styleable.ErrorHintEditTextView_editHint;
    public static final int ErrorHintEditTextView_hintText = R.styleable.ErrorHintEditTextView_hintText;
    public static final int ErrorHintEditTextView_maxLength = R.styleable.ErrorHintEditTextView_maxLength;
    public static final int[] LoadingView = R.styleable.LoadingView;
    /**
     * LoadingViewColorMode drops the underscore of R.styleable.LoadingView_colorMode but is the
     * same index into the LoadingView array.
     */
    public static final int LoadingViewColorMode = R.styleable.LoadingView_colorMode;
}
