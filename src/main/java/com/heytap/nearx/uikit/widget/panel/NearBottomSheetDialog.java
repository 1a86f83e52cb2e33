/*
 * Shows content as a bottom-sheet panel in a full-screen window. The content is wrapped in a
 * NearPanelConstraintLayout, slid up from below by translating the sheet's parent while an outside
 * view fades in to mOutSideAlphaValue, and on dismiss either slid back down or only faded before
 * the real dismiss runs. onCreate sets up the behavior callbacks, the window and the views.
 * onAttachedToWindow creates the adjust-resize helper and registers the pre-draw listener that
 * starts the show animation, the configuration callback, the pull-up listener and the decor insets
 * listener; onDetachedFromWindow removes them again. On API 30 and above, an ime animation
 * controller and a WindowInsetsAnimation callback keep the panel padding in step with the
 * keyboard, and the shared flags mAdjustResizeEnable, mWindowInsetsAnimEnable, mIsPullingIme and
 * mIsAutoShowKeyboardAfterR decide which callback resizes the panel at a given moment.
 */
package com.heytap.nearx.uikit.widget.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimationController;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.utils.NearDarkModeUtil;
import com.heytap.nearx.uikit.utils.NearDrawableUtil;
import com.heytap.nearx.uikit.utils.NearNavigationBarUtil;
import com.heytap.nearx.uikit.utils.NearPanelAdjustResizeHelper;
import com.heytap.nearx.uikit.utils.NearPanelMultiWindowUtils;
import com.heytap.nearx.uikit.widget.NearIgnoreWindowInsetsFrameLayout;
import com.heytap.nearx.uikit.widget.NearPanelConstraintLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import x8.f_2;
import x8.g;
import x8.i_2;
import x8.k_2;

/**
 * Bottom-sheet dialog whose show and dismiss are animated by translating the sheet's parent view
 * rather than by the behavior's own settling.
 */
public class NearBottomSheetDialog extends BottomSheetDialog {

    /**
     * Length of the navigation bar color change, and also the whole length of the fade-only
     * dismiss in dismissWithAlphaAnim.
     */
    private static final long NAV_COLOR_ANIM_DURATION = 200L;

    /**
     * The show curve starts slow and eases out; the same instance is reused as the alpha curve of
     * the fade-only dismiss.
     */
    private static final Interpolator SHOW_HEIGHT_ANIM_INTERPOLATOR = PathInterpolatorCompat.create(0.0F, 0.0F, 0.15F, 1.0F);
    /**
     * With control points (0,0) and (1,1) this curve is linear, so the slide-out moves at constant
     * speed.
     */
    private static final Interpolator DISMISS_HEIGHT_ANIM_INTERPOLATOR = PathInterpolatorCompat.create(0.0F, 0.0F, 1.0F, 1.0F);
    private static final Interpolator DISMISS_ALPHA_ANIM_INTERPOLATOR = SHOW_HEIGHT_ANIM_INTERPOLATOR;

    private static final float MAX_WINDOWS_INSET_KEY_BOARD_HEIGHT = 1200;
    private static final float OUT_SIDE_ALPHA_VALUE = 0.6F;

    /**
     * Default durations are initial + |startY - endY| * coefficient / mMaxHeight; e.g. a dismiss
     * over 1000 px with mMaxHeight 2000 takes 200 + 25 = 225 ms.
     */
    private static final float DISMISS_HEIGHT_ANIM_DURATION_COEFFICIENT = 50.0f;
    private static final float DISMISS_HEIGHT_ANIM_DURATION_INITIAL_VALUE = 200.0f;
    /**
     * For the show, a slide over the full mMaxHeight of 2000 px takes 300 + 120 = 420 ms.
     */
    private static final float SHOW_HEIGHT_ANIM_DURATION_COEFFICIENT = 120.0f;
    private static final float SHOW_HEIGHT_ANIM_DURATION_INITIAL_VALUE = 300.0f;

    /**
     * In onDragging the padding changes by only dy * (1 - 0.8), so a 100 px upward drag (dy =
     * -100) grows the pull-up padding by 20 px.
     */
    private static final float PULL_UP_FRICTION = 0.8F;

    private static final int PULL_UP_REBOUND_SPEED = 42;
    private static final int PULL_UP_REBOUND_BOUNCINESS = 6;
    /**
     * Cleared together with the light status bar flag in night mode by
     * setStatusBarTransparentAndFont.
     */
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;
    static final int PADDING_TOP_DP = 8;
    static final int FULL_SCREEN_PADDING_TOP_DP = 40;
    /**
     * Root layout that wraps the content; package visible so NearBottomSheetDialogInsetsListener
     * can pass it to the adjust-resize helper.
     */
    NearPanelConstraintLayout mDraggableConstraintLayout;
    /**
     * The R.id.container view; when it is a NearIgnoreWindowInsetsFrameLayout, the insets
     * listeners switch whether it ignores bottom insets.
     */
    View mContainerFrameLayout;
    /**
     * Obtained lazily on the first insets dispatch; until then hideKeyboard returns without doing
     * anything.
     */
    InputMethodManager mInputMethodManager;
    /**
     * Taken from getBehavior() in initBehavior; pull-up, peek, state and drag callbacks apply only
     * when it is a NearBottomSheetBehavior.
     */
    private BottomSheetBehavior mBehavior;
    private View mContentView;
    /**
     * Target alpha of the outside view when fading in; every constructor sets it to 1.
     */
    private float mOutSideAlphaValue = 1.0F;
    private View.OnTouchListener mOutSideViewTouchListener;
    private Drawable mPanelDragViewDrawable;
    @ColorInt
    private int mPanelDragViewDrawableTintColor;
    private Drawable mPanelBackground;
    @ColorInt
    private int mPanelBackgroundTintColor;
    private String mLeftButtonText;
    private View.OnClickListener mLeftButtonClickListener;
    private View mOutsideView;
    private View.OnClickListener mRightButtonClickListener;
    private String mRightButtonText;
    private View mCoordinatorLayout;
    private View mDesignBottomSheetFrameLayout;
    /**
     * Last insets passed to the decor listener; the insets animation callback reads its ime bottom
     * both as the overflow check and in onEnd.
     */
    private WindowInsets mApplyWindowInsets;
    WindowInsetsCompat mApplyWindowCompatInsets;
    private int mPullUpLimitHeight = 0;
    /**
     * Recomputed as coordinator height minus mMaxHeightOffset before each translation and on the
     * first pre-draw, and from the configuration after a rotation; two thirds of it is the ime
     * height above which resizing is skipped.
     */
    private int mMaxHeight = 0;
    private boolean mHasBottomButtonBarTopDivider = true;
    private boolean mIsShowInDialogFragment = false;
    /**
     * Peek height, skip-collapsed and first-collapsed are read only in initBehavior, so they take
     * effect only when set before onCreate runs.
     */
    private int mPeekHeight = 0;
    private boolean mSkipCollapsed = true;
    private boolean mFirstShowCollapsed = false;
    /**
     * Last translation written by a non-interrupted update; the slide-out starts from here and the
     * show end listener puts the parent back to it.
     */
    private float mCurrentParentViewTranslationY = 0f;
    /**
     * Every outside alpha animation starts from this value, so a fade reversed midway continues
     * from the current alpha instead of jumping.
     */
    private float mCurrentOutsideAlpha = 0f;
    /**
     * Set when a running set is ended by a new one, so the jump to the old end value is not
     * recorded in mCurrentParentViewTranslationY; cleared after one update.
     */
    private boolean mIsInterruptingAnim = false;
    private AnimatorSet mPanelViewAnimationSet;
    NearPanelAdjustResizeHelper mAdjustResizeHelper;
    private int mInsetsKeyboardHeight = 0;
    private OnShowAnimationEndListener mShowListener;
    private OnDismissAnimationEndListener mDismissListener;
    private boolean mIsShowInMaxHeight;

    private View.OnClickListener mCenterButtonClickListener;
    private String mCenterButtonText;
    private WeakReference<Activity> mActivityWeakReference;
    private OnApplyWindowInsetsListener mWindowInsetsCompatListener = null;
    private View.OnApplyWindowInsetsListener mWindowInsetsListener = null;
    private NearPanelPullUpListener mPanelPullUpListener = null;
    /**
     * A value of -1 (or any negative value) means the duration is computed from the distance; zero
     * or more is used as a fixed length in ms.
     */
    private long mDismissAnimationDuration = -1;
    private long mShowAnimationDuration = -1;
    /**
     * Becomes true after the first orientation flip, after which setDragableLinearLayout also
     * reapplies the panel width.
     */
    private boolean mConfigurationChangeEnable = false;
    private int mMaxHeightOffset = 0;
    /**
     * True when the window asked for an always-visible keyboard on API 30 and above; the panel
     * then stays off screen on first draw and the keyboard is brought up once the slide-in passes
     * a critical offset.
     */
    private boolean mIsAutoShowKeyboardAfterR = false;
    /**
     * Padding offset recorded the first time the keyboard appears in auto-show mode; if the ime
     * control request is cancelled, the slide-in starts this much lower.
     */
    private int mPaddingBottomOffset = 0;
    /**
     * Whether the decor insets listener may resize the panel; onPrepare turns it off while the
     * insets animation callback resizes instead, and onEnd turns it back on.
     */
    private boolean mAdjustResizeEnable = true;
    private boolean mWindowInsetsAnimEnable = false;
    private boolean mIsExecuteNavColorAnimAfterDismiss;
    @ColorInt
    private int mFinalNavColorAfterDismiss;
    private f_2 mDisableFastCloseFeedbackSpring;
    private boolean mCancelable = true;
    /**
     * True while a dismiss animation runs; another dismiss then closes at once, and insets
     * progress frames stop resizing the panel.
     */
    private boolean mIsExecutingDismissAnim;
    private f_2 mPanelSpringBackAnim;
    /**
     * On the first draw, starts the show animation, or keeps the panel off screen while the ime is shown automatically
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            removeOnPreDrawListener();
            // In auto-show mode the panel is only parked below its final place with the outside
            // view transparent; the slide-in is started later from the ime controller's onRequest.
            if (mIsAutoShowKeyboardAfterR && !isInMultiWindowMode()) {
                if (mParentView == null) {
                    return true;
                }
                // Uses the measured coordinator height, the same way as
                // doParentViewTranslationAnim, so both agree on mMaxHeight.
                mMaxHeight = mCoordinatorLayout.getMeasuredHeight() - mMaxHeightOffset;
                int finalValue = mIsShowInMaxHeight ? mMaxHeight : mParentView.getMeasuredHeight();
                // Collapsed first show parks the panel mPeekHeight below its place, otherwise its
                // full height or max height below.
                int anchorY = mFirstShowCollapsed ? mPeekHeight : finalValue;
                mParentView.setTranslationY(anchorY);
                mOutsideView.setAlpha(0.0F);
            } else {
                // Multi-window clears auto-show, so the ime controller path is skipped and the
                // slide-in starts right away.
                mIsAutoShowKeyboardAfterR = false;
                doParentViewTranslationAnim(0, true, getPanelShowAnimListener());
            }
            return true;
        }
    };
    /**
     * Parent of the panel layout (or of the raw content in dialog-fragment mode) after
     * setContentView; the show and dismiss animations translate it and the spring-back offsets it.
     */
    private ViewGroup mParentView;
    private boolean mCanPullUp = true;
    /**
     * View whose bottom padding grows while the panel is pulled up; after setContentView it is
     * mParentView, after setDragableLinearLayout it is the given layout's parent.
     */
    private View mPulledUpView;
    private boolean mCanceledOnTouchOutside = true;
    /**
     * total offset applied to the parent view by the spring back animation
     */
    private int mCurrentSpringTotalOffset = 0;
    /**
     * Read from a dimension in initBehavior; upper bound of the pull-up padding.
     */
    private int mPullUpMaxOffset;
    private ComponentCallbacks mComponentCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(@NonNull Configuration newConfig) {
            // Only a flip between portrait and landscape is handled; other configuration changes
            // return here.
            boolean isPortrait = NearPanelMultiWindowUtils.isPortrait(newConfig);
            if (mIsShowInPortrait == isPortrait) {
                return;
            }
            mIsShowInPortrait = isPortrait;
            mConfigurationChangeEnable = true;
            // The keyboard is hidden and the panel padding restored before the width and max
            // height change, so the old keyboard padding is not kept in the new layout.
            hideKeyboard();
            if (mAdjustResizeHelper != null) {
                mAdjustResizeHelper.recoveryScrollingParentViewPaddingBottom(mDraggableConstraintLayout);
            }
            resetLayoutWidth(mIsShowInPortrait);
            mMaxHeight = NearPanelMultiWindowUtils.getPanelMaxHeight(getContext(), newConfig) - mMaxHeightOffset;
            // Only a max-height panel has its sheet frame height set explicitly; other panels keep
            // their own height.
            if (mIsShowInMaxHeight && mDesignBottomSheetFrameLayout != null) {
                ViewGroup.LayoutParams lp = mDesignBottomSheetFrameLayout.getLayoutParams();
                lp.height = mMaxHeight;
                mDesignBottomSheetFrameLayout.setLayoutParams(lp);
            }
        }

        @Override
        public void onLowMemory() {
            //ignore
        }
    };
    /**
     * Current pull-up padding; onDragging returns it to the behavior and the spring back clears it
     * at rest.
     */
    private int mParentViewPaddingBottom;
    private Interpolator mPanelViewAnimationSetInterpolator;
    private NearPanelImeAnimController mImeAnimController;
    /**
     * Insets of the last progress frame that resized the panel, or null when that frame was
     * skipped; onEnd uses it to see whether the keyboard was still partly shown.
     */
    private WindowInsets mProgressWindowInsets;
    /**
     * Keeps the insets animation callback from being installed twice; reset when it is removed.
     */
    private boolean mHasSetWindowInsetsAnimCallback;
    private View mFeedBackView;
    /**
     * true while dragging the panel moves the ime.
     * when it finishes, mAdjustResizeEnable is set back to true.
     */
    private boolean mIsPullingIme;
    /**
     * Ime bottom inset from the previous dispatch on API 30 and above; in auto-show mode resizing
     * happens only when this goes from 0 to above 0.
     */
    private int mWindowInsetsBottomAfterR;
    /**
     * Orientation at the time the views were set up or last flipped; compared with new
     * configurations to detect a flip.
     */
    private boolean mIsShowInPortrait;

    /**
     * near bottom sheet dialog
     *
     * @param context context
     */
    public NearBottomSheetDialog(@NonNull Context context) {
        // Passing 0 makes resolveDialogTheme take the theme from the NearBottomSheetDialogStyle
        // attribute.
        this(context, 0);
        mOutSideAlphaValue = 1.0F;
    }

    /**
     * near bottom sheet dialog
     *
     * @param context          context
     * @param cancelable       cancelable
     * @param onCancelListener cancel listener
     */
    public NearBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        this(context, R.style.NXDefaultBottomSheetDialog);
        setCancelable(cancelable);
        setOnCancelListener(onCancelListener);
        mOutSideAlphaValue = 1.0F;
    }

    /**
     * near bottom sheet dialog
     *
     * @param context context
     * @param themeId themeId
     */
    public NearBottomSheetDialog(@NonNull Context context, @StyleRes int themeId) {
        // Attributes come from the resolved theme with NearBottomSheetDialogStyle as the default
        // style; each missing one falls back to a built-in drawable or color.
        super(context, resolveDialogTheme(context, themeId));
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.NearBottomSheetDialog,
                R.attr.NearBottomSheetDialogStyle, themeId);
        mPanelDragViewDrawable = getTypedArrayDrawable(a, R.styleable.NearBottomSheetDialog_nxPanelDragViewIcon,
                R.drawable.nx_color_panel_drag_view);
        mPanelDragViewDrawableTintColor = a.getColor(R.styleable.NearBottomSheetDialog_nxPanelDragViewTintColor,
                context.getResources().getColor(R.color.nx_color_panel_drag_view_color));
        mPanelBackground = getTypedArrayDrawable(a, R.styleable.NearBottomSheetDialog_nxPanelBackground,
                R.drawable.nx_color_panel_bg_without_shadow);
        mPanelBackgroundTintColor = a.getColor(R.styleable.NearBottomSheetDialog_nxPanelBackgroundTintColor,
                context.getResources().getColor(R.color.nx_color_panel_layout_tint));
        a.recycle();
        // The background is tinted now; the drag view drawable is tinted later when the panel
        // layout is created.
        if (mPanelBackground != null) {
            NearDrawableUtil.tintDrawable(mPanelBackground, mPanelBackgroundTintColor);
        }

        // Only an Activity context gives isInMultiWindowMode something to check; for any other
        // context it stays false.
        if (context instanceof Activity) {
            mActivityWeakReference = new WeakReference<>((Activity) context);
        }
        mOutSideAlphaValue = 1.0F;
    }

    /**
     * The top byte of a resource id is its package id; a nonzero byte such as in 0x7f0a0001 means
     * a real style id, which is returned as is, while 0 resolves NearBottomSheetDialogStyle from
     * the context theme.
     */
    static int resolveDialogTheme(@NonNull Context context, @StyleRes int resId) {
        final int resIdAttr = 0xff;
        if (((resId >>> 24) & resIdAttr) >= 1) {

            return resId;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.NearBottomSheetDialogStyle, outValue, true);
            return outValue.resourceId;
        }
    }

    /**
     * Undoes what onAttachedToWindow set up: helper, decor insets listener, configuration
     * callback, pull-up listener, ime controller and insets animation callback.
     */
    @Override
    public void onDetachedFromWindow() {
        if (mAdjustResizeHelper != null) {
            mAdjustResizeHelper.releaseData();
            mAdjustResizeHelper = null;
        }
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setOnApplyWindowInsetsListener(null);
            mWindowInsetsListener = null;
        }
        // end() rather than cancel() jumps the panel to its final place and still runs end
        // listeners, including the one that calls superDismiss during a slide-out.
        cancelAnim(mPanelViewAnimationSet);
        if (mComponentCallbacks != null) {
            getContext().unregisterComponentCallbacks(mComponentCallbacks);
        }
        if (mBehavior instanceof NearBottomSheetBehavior) {
            ((NearBottomSheetBehavior) mBehavior).setPullUpListener(null);
            mPanelPullUpListener = null;
        }
        if (mImeAnimController != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mImeAnimController.finish();
        }
        // Removing the insets animation callback also resets its installed flag, so the next show
        // installs it again.
        setWindowInsetsAnimCallback(true);
        super.onDetachedFromWindow();

    }

    /**
     * Uses the outside view's observer because onAttachedToWindow added the listener there.
     */
    private void removeOnPreDrawListener() {
        View decorView = mOutsideView;
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
        }
    }

    /**
     * Installs one framework insets listener on the decor view; later calls keep the existing one.
     */
    private void initWindowInsetsListener() {
        Window window = getWindow();
        if (window != null && mWindowInsetsListener == null) {
            mWindowInsetsListener = new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (mInputMethodManager == null) {
                        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    // In multi-window the container honors bottom insets; e.g. a 120 px navigation
                    // bar with a 120 px system bottom inset gives windowInsetBottom 0, so an
                    // offset of -120 cancels the bar's share.
                    if (isInMultiWindowMode()) {
                        int navigationBarHeight = NearNavigationBarUtil.isNavigationBarShow(getContext()) ? NearNavigationBarUtil.getNavigationBarHeight(getContext()) : 0;
                        int windowInsetBottom = insets.getSystemWindowInsetBottom() - navigationBarHeight;
                        if (mContainerFrameLayout instanceof NearIgnoreWindowInsetsFrameLayout) {
                            ((NearIgnoreWindowInsetsFrameLayout) mContainerFrameLayout).setIgnoreWindowInsetsBottom(false);
                            if (navigationBarHeight != 0 && windowInsetBottom == 0) {
                                ((NearIgnoreWindowInsetsFrameLayout) mContainerFrameLayout).setWindowInsetsBottomOffset(-navigationBarHeight);
                            }
                        }
                    } else {
                        if (mContainerFrameLayout instanceof NearIgnoreWindowInsetsFrameLayout) {
                            ((NearIgnoreWindowInsetsFrameLayout) mContainerFrameLayout).setIgnoreWindowInsetsBottom(true);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Insets insetsIme = insets.getInsets(WindowInsets.Type.ime());
                            boolean isOverFlowed = false;
                            // In portrait an ime taller than two thirds of mMaxHeight counts as
                            // overflowed; with mMaxHeight 1800 any ime above 1200 px leaves the
                            // padding untouched.
                            if (NearPanelMultiWindowUtils.isPortrait(getContext()) && insetsIme.bottom > mMaxHeight * 2 / 3) {
                                isOverFlowed = true;
                            }
                            if (mAdjustResizeHelper != null && !isOverFlowed) {
                                // In auto-show mode the panel is resized only on the first
                                // dispatch where the ime goes from 0 to visible, and the helper's
                                // padding offset is stored once.
                                if (mIsAutoShowKeyboardAfterR) {
                                    if (mAdjustResizeEnable && mWindowInsetsBottomAfterR == 0 && insetsIme.bottom > 0) {
                                        mAdjustResizeHelper.adjustResize(getContext(), mDraggableConstraintLayout, insets);
                                        if (mPaddingBottomOffset == 0) {
                                            mPaddingBottomOffset = mAdjustResizeHelper.getPaddingBottomOffset();
                                        }
                                    }
                                } else {
                                    if (mAdjustResizeEnable) {
                                        mAdjustResizeHelper.adjustResize(getContext(), mDraggableConstraintLayout, insets);
                                    }
                                }
                                // Recorded only when the helper exists and the ime did not
                                // overflow, so an overflowed frame does not count as the previous
                                // value.
                                mWindowInsetsBottomAfterR = insetsIme.bottom;
                            }
                        } else {
                            if (mAdjustResizeHelper != null) {
                                mAdjustResizeHelper.adjustResize(getContext(), mDraggableConstraintLayout, insets);
                            }
                        }
                    }
                    // The insets are kept for the insets animation callback, and the view's own
                    // handling still runs because setting a listener replaces the default
                    // dispatch.
                    mApplyWindowInsets = insets;
                    v.onApplyWindowInsets(mApplyWindowInsets);
                    return mApplyWindowInsets;
                }
            };
            window.getDecorView().setOnApplyWindowInsetsListener(mWindowInsetsListener);
        }
    }

    /**
     * False when the dialog was not built from an Activity or that Activity has been collected.
     */
    final boolean isInMultiWindowMode() {
        return mActivityWeakReference != null && mActivityWeakReference.get() != null
                && NearPanelMultiWindowUtils.isInMultiWindowMode(mActivityWeakReference.get());
    }

    /**
     * Portrait uses full width and landscape the landscape width, written to both the sheet parent
     * and the panel layout so they stay the same; does nothing before setContentView.
     */
    private void resetLayoutWidth(boolean isVertical) {
        if (mDraggableConstraintLayout == null || mParentView == null) {
            return;
        }
        FrameLayout.LayoutParams draggableConstraintLayoutLP = (FrameLayout.LayoutParams) mDraggableConstraintLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams panelConstraintLayoutLP = ((CoordinatorLayout.LayoutParams) mParentView.getLayoutParams());
        if (draggableConstraintLayoutLP == null || panelConstraintLayoutLP == null) {
            return;
        }
        int width = isVertical ? FrameLayout.LayoutParams.MATCH_PARENT : getLandWidth();
        panelConstraintLayoutLP.width = width;
        draggableConstraintLayoutLP.width = width;
        mParentView.setLayoutParams(panelConstraintLayoutLP);
        mDraggableConstraintLayout.setLayoutParams(draggableConstraintLayoutLP);
    }

    /**
     * In multi-window the landscape dimension is capped by the screen width; e.g. 1000 px against
     * 360 dp at density 2 (720 px) gives 720.
     */
    private int getLandWidth() {
        Context context = getContext();
        int width = (int) context.getResources().getDimension(R.dimen.nx_color_panel_landscape_width);
        // in multi window mode the panel is no wider than the screen width
        if (isInMultiWindowMode()) {
            Resources resources = context.getResources();
            width = (int) Math.min(width, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    resources.getConfiguration().screenWidthDp, resources.getDisplayMetrics()));
        }
        return width;
    }

    /**
     * end() jumps to final values and runs end listeners, unlike cancel(); a stopped animator is
     * left alone.
     */
    private void cancelAnim(Animator anim) {
        if (anim != null && anim.isRunning()) {
            anim.end();
        }
    }

    /**
     * s overrides the helper's translate offset as the critical value; e.g. with s 0 and an offset
     * of -300 the ime is started once a slide-in (startY > endY) passes translation 300.
     */
    private ValueAnimator createPanelTranslateAnimation(int startY, int endY, int s) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startY, endY);
        float criticalValue = 0;
        if (mIsAutoShowKeyboardAfterR && mAdjustResizeHelper != null) {
            criticalValue = s != 0 ? s : Math.abs(mAdjustResizeHelper.getTranslateOffset());
        }
        float finalCriticalValue = criticalValue;

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mParentView == null) {
                    return;
                }
                float currentY = (float) animation.getAnimatedValue();
                mParentView.setTranslationY(currentY);
                // An update caused by ending an interrupted set is drawn but not recorded, and the
                // flag is cleared on that first update.
                if (!mIsInterruptingAnim) {
                    mCurrentParentViewTranslationY = currentY;
                }
                mIsInterruptingAnim = false;
                if (mIsAutoShowKeyboardAfterR && finalCriticalValue != 0) {
                    if (startY > endY && currentY <= finalCriticalValue) {
                        startImeAnimController();
                        // Cleared right after starting the ime so later frames of the same
                        // slide-in do not start it again.
                        mIsAutoShowKeyboardAfterR = false;
                    }
                }
            }
        });
        return valueAnimator;
    }

    /**
     * Returns null when the navigation bar is hidden, there is no window, or the bar already has
     * the target color, so callers must handle null.
     */
    private ValueAnimator createNavigationColorAnimation(@ColorInt final int targetColor) {
        if (!NearNavigationBarUtil.isNavigationBarShow(getContext()) || getWindow() == null) {
            return null;
        }
        final Window window = getWindow();
        int navigationBarColor = window.getNavigationBarColor();
        int newColor;
        // keep an alpha of at least 1 for the navigation bar color
        if (Color.alpha(targetColor) == 0) {
            // e.g. a target of 0x00FFFFFF becomes 0x01FFFFFF, and the comparison below uses this
            // adjusted color.
            newColor = Color.argb(1, Color.red(targetColor), Color.green(targetColor),
                    Color.blue(targetColor));
        } else {
            newColor = targetColor;
        }
        if (navigationBarColor != newColor) {
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), navigationBarColor, newColor);
            valueAnimator.setDuration(NAV_COLOR_ANIM_DURATION);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    window.setNavigationBarColor(((Integer) animation.getAnimatedValue()).intValue());
                }
            });
            return valueAnimator;
        }
        return null;
    }


    /**
     * Fades from the current alpha to mOutSideAlphaValue when fading in, otherwise to 0.
     */
    private ValueAnimator createOutsideAlphaAnimation(boolean isAnimFadeIn) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mCurrentOutsideAlpha, isAnimFadeIn ? mOutSideAlphaValue : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentAlpha = (float) animation.getAnimatedValue();
                // Without an outside view the current alpha is not updated, so the next fade
                // starts from the last recorded value.
                if (mOutsideView != null) {
                    mCurrentOutsideAlpha = currentAlpha;
                    mOutsideView.setAlpha(mCurrentOutsideAlpha);
                }
            }
        });
        return valueAnimator;
    }

    /**
     * Lets content draw behind a transparent status bar and picks the status bar icon flags from
     * night mode.
     */
    private void setStatusBarTransparentAndFont(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.setStatusBarColor(Color.TRANSPARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Night mode clears the light status bar and tint flags; day mode only adds LAYOUT_STABLE
        // and leaves the light flag as it was.
        systemUiVisibility = NearDarkModeUtil.isNightMode(getContext()) ?
                (systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) & ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT :
                systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * API 30 and above only; removal clears the callback, adding installs it once and is skipped
     * while one is installed.
     */
    private void setWindowInsetsAnimCallback(boolean isRemove) {
        if (getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        if (isRemove) {
            mHasSetWindowInsetsAnimCallback = false;
            getWindow().getDecorView().setWindowInsetsAnimationCallback(null);
        } else {
            if (mHasSetWindowInsetsAnimCallback) {
                return;
            }
            mHasSetWindowInsetsAnimCallback = true;
            // DISPATCH_MODE_STOP keeps the insets animation from being dispatched to the decor
            // view's children.
            getWindow().getDecorView().setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {

                @NonNull
                @Override
                public WindowInsets onProgress(@NonNull WindowInsets insets, @NonNull List<WindowInsetsAnimation> runningAnimations) {
                    // The overflow check uses the ime height from the last applied insets, not
                    // from this frame.
                    int oldImeBottomInsets = mApplyWindowInsets != null ? mApplyWindowInsets.getInsets(WindowInsets.Type.ime()).bottom : 0;
                    boolean isOverFlowed = false;
                    if (NearPanelMultiWindowUtils.isPortrait(getContext()) && oldImeBottomInsets > mMaxHeight * 2 / 3) {
                        isOverFlowed = true;
                    }
                    // A frame resizes the panel only when onPrepare enabled it and no overflow,
                    // dismiss or ime drag is in progress; otherwise the frame is marked as
                    // skipped.
                    if (mAdjustResizeHelper != null && mWindowInsetsAnimEnable && !isOverFlowed && !mIsExecutingDismissAnim && !mIsPullingIme) {
                        mProgressWindowInsets = insets;
                        mAdjustResizeHelper.adjustResize(getContext(), mDraggableConstraintLayout, mProgressWindowInsets);
                    } else {
                        mProgressWindowInsets = null;
                    }
                    return insets;
                }

                @Override
                public void onPrepare(@NonNull WindowInsetsAnimation animation) {
                    // Animation-driven resizing runs only outside multi-window and when the
                    // controller is not running its own ime animation, and the decor listener is
                    // kept from resizing at the same time.
                    mWindowInsetsAnimEnable = !isInMultiWindowMode() && (mImeAnimController == null || !mImeAnimController.isImeAnimationExecuting());
                    mAdjustResizeEnable = !mWindowInsetsAnimEnable;
                }

                @Override
                public void onEnd(@NonNull WindowInsetsAnimation animation) {
                    int curAnimBottomInsets = mProgressWindowInsets != null ? mProgressWindowInsets.getInsets(WindowInsets.Type.ime()).bottom : 0;
                    int originAnimBottomInsets = mApplyWindowInsets != null ? mApplyWindowInsets.getInsets(WindowInsets.Type.ime()).bottom : 0;
                    // When the final insets carry no ime, a last frame that still had one gets the
                    // final insets applied, otherwise the panel padding is restored.
                    if (originAnimBottomInsets == 0 && mApplyWindowInsets != null) {
                        if (mAdjustResizeHelper != null) {
                            if (curAnimBottomInsets > 0) {
                                mAdjustResizeHelper.adjustResize(getContext(), mDraggableConstraintLayout, mApplyWindowInsets);
                            } else {
                                mAdjustResizeHelper.recoveryScrollingParentViewPaddingBottom(mDraggableConstraintLayout);
                            }
                        }
                    }
                    // Hands resizing back to the decor insets listener.
                    mWindowInsetsAnimEnable = false;
                    mAdjustResizeEnable = true;
                    super.onEnd(animation);
                }

            });
        }
    }

    /**
     * Returns early until the input method manager is obtained or when it is not active.
     */
    private void hideKeyboard() {
        if (mInputMethodManager == null || !mInputMethodManager.isActive()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && getWindow() != null) {
            // Keeps the decor listener from resizing while the keyboard goes away; onEnd or
            // onRequestAllow turns it back on.
            mAdjustResizeEnable = false;
        }
        // While the ime is being dragged with the panel, finishing the controller replaces the
        // hide request.
        if (!mIsPullingIme) {
            mInputMethodManager.hideSoftInputFromWindow(mDesignBottomSheetFrameLayout.getWindowToken(), 0);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mImeAnimController != null) {
                mImeAnimController.finish();
            }
        }
    }

    /**
     * Created once on API 30 and above, and requests control of the ime right away.
     */
    private void initImeAnimController() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mImeAnimController == null) {
            mImeAnimController = new NearPanelImeAnimController();
            mImeAnimController.startControlRequest(mDraggableConstraintLayout, new NearPanelImeAnimController.OnRequestReadyListener() {
                @Override
                public boolean onRequestAllow(int types) {
                    mAdjustResizeEnable = true;
                    // Control is accepted only when the requested types include the ime, and that
                    // answer also becomes the auto-show flag.
                    mIsAutoShowKeyboardAfterR = ((types & WindowInsets.Type.ime()) != 0);
                    return mIsAutoShowKeyboardAfterR;
                }

                @Override
                public void onRequest(WindowInsetsAnimationController controller, boolean cancelled) {
                    // A cancelled request starts the slide-in mPaddingBottomOffset lower than
                    // usual; otherwise from the normal start.
                    int firstPartTranslateDistance = cancelled ? mPaddingBottomOffset : 0;
                    doParentViewTranslationAnim(firstPartTranslateDistance, true, getPanelShowAnimListener());
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // The feedback spring is stopped before any dismiss so it does not keep moving the panel.
        stopFeedbackAnimation();
        dismiss(true);
    }

    private void stopFeedbackAnimation() {
        // Stops and drops the spring only when g() is nonzero, so the next feedback creates a
        // fresh one.
        if (mDisableFastCloseFeedbackSpring != null && mDisableFastCloseFeedbackSpring.g() != 0) {
            mDisableFastCloseFeedbackSpring.l();
            mDisableFastCloseFeedbackSpring = null;
        }
    }

    /**
     * Closes at once when not showing, when no animation is wanted, or when a dismiss animation is
     * already running, so a second dismiss during the slide-out ends it immediately.
     */
    public void dismiss(boolean isAnim) {
        if (!isShowing() || !isAnim || mIsExecutingDismissAnim) {
            superDismiss();
            return;
        }
        hideKeyboard();
        // A sheet already dragged to hidden only fades the outside view; any other state slides
        // the panel down.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            dismissWithAlphaAnim();
        } else {
            dismissWithInterruptibleAnim();
        }
    }

    /**
     * move the given view down and let it spring back as feedback
     */
    private void doFeedbackAnimation(View v) {
        if (v == null) {
            return;
        }
        // The same spring is reused for the same view; a different view gets a new spring with its
        // own update listener.
        if (mDisableFastCloseFeedbackSpring == null || mFeedBackView != v) {
            mFeedBackView = v;
            mDisableFastCloseFeedbackSpring = k_2.g().c();
            mDisableFastCloseFeedbackSpring.p(g.a(3.8,
                    20));
            mDisableFastCloseFeedbackSpring.a(new i_2() {
                @Override
                public void onSpringUpdate(f_2 spring) {
                    if (mDisableFastCloseFeedbackSpring == null || mFeedBackView == null) {
                        return;
                    }
                    // The spring value is truncated to pixels; once it reaches 100 the listener
                    // calls o(0), the same method that starts it below with 100.
                    int springY = (int) spring.c();
                    if (springY >= 100) {
                        mDisableFastCloseFeedbackSpring.o(0);
                    }
                    mFeedBackView.setTranslationY(springY);
                }

                @Override
                public void onSpringActivate(f_2 spring) {
                }

                @Override
                public void onSpringAtRest(f_2 spring) {
                }

                @Override
                public void onSpringEndStateChange(f_2 spring) {
                }
            });
        }
        mDisableFastCloseFeedbackSpring.o(100);
    }

    /**
     * Runs only after a show or dismiss set exists and has stopped, so it never fights those
     * animations.
     */
    public void doFeedbackAnimation() {
        if (mParentView != null && mPanelViewAnimationSet != null && !mPanelViewAnimationSet.isRunning()) {
            doFeedbackAnimation(mParentView);
        }
    }

    /**
     * call when dismiss.Firstly fade out the outside view, then dismiss it
     */
    private void dismissWithAlphaAnim() {
        ValueAnimator navColorAnimation = null;
        if (mIsExecuteNavColorAnimAfterDismiss) {
            navColorAnimation = createNavigationColorAnimation(mFinalNavColorAfterDismiss);
        }
        AnimatorSet dismissAnimSet = new AnimatorSet();
        // The set's duration also overrides the navigation color animation's own.
        dismissAnimSet.setDuration(NAV_COLOR_ANIM_DURATION);
        dismissAnimSet.setInterpolator(DISMISS_ALPHA_ANIM_INTERPOLATOR);
        dismissAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsExecutingDismissAnim = true;
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade clears the flag without dismissing.
                mIsExecutingDismissAnim = false;
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsExecutingDismissAnim = false;
                superDismiss();
            }
        });
        if (navColorAnimation == null) {
            dismissAnimSet.playTogether(createOutsideAlphaAnimation(false));
        } else {
            dismissAnimSet.playTogether(createOutsideAlphaAnimation(false), navColorAnimation);
        }
        dismissAnimSet.start();
    }

    /**
     * call when dismiss.Firstly translate the height of panel, then dismiss it
     */
    private void dismissWithInterruptibleAnim() {
        // Slides down from the current translation; the nav color change, if enabled and needed,
        // runs only after the slide, and the real dismiss waits for it.
        doParentViewTranslationAnim(0, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsExecutingDismissAnim = false;
                if (mIsExecuteNavColorAnimAfterDismiss) {
                    ValueAnimator navColorAnimation = createNavigationColorAnimation(mFinalNavColorAfterDismiss);
                    if (navColorAnimation != null) {
                        navColorAnimation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                superDismiss();
                            }
                        });
                        navColorAnimation.start();
                    } else {
                        superDismiss();
                    }
                } else {
                    superDismiss();
                }
                // The dismiss listener fires when the slide ends, even while the nav color
                // animation is still running.
                if (mDismissListener != null) {
                    mDismissListener.onDismissAnimationEnd();
                }
            }
        });
    }

    private void superDismiss() {
        super.dismiss();
    }

    private void doParentViewTranslationAnim(int criticalValue, final boolean isAnimFadeIn,
                                             final Animator.AnimatorListener animListener) {
        // A running set is ended first, with the interrupt flag set so its jump to the end value
        // is not recorded.
        if (mPanelViewAnimationSet != null && mPanelViewAnimationSet.isRunning()) {
            mIsInterruptingAnim = true;
            mPanelViewAnimationSet.end();
        }
        int maxViewHeight = mCoordinatorLayout.getMeasuredHeight() - mMaxHeightOffset;
        mMaxHeight = maxViewHeight;
        // When this height is 0 (not measured yet) no animation is built and the listener is never
        // called.
        int finalHeight = mIsShowInMaxHeight ? maxViewHeight : mParentView.getMeasuredHeight();
        if (mParentView != null && finalHeight > 0) {
            // Slide-in starts below by the panel height (or peek height for a collapsed first
            // show) plus criticalValue and ends at 0; slide-out starts at the recorded
            // translation.
            int startY = isAnimFadeIn ? ((mFirstShowCollapsed ? mPeekHeight : finalHeight) + criticalValue) : (int) mCurrentParentViewTranslationY;
            // Slide-out ends at the panel height, or at the peek height when a collapsed first
            // show is still collapsed.
            int endY = isAnimFadeIn ? 0 : (mFirstShowCollapsed && mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED ? mPeekHeight : mParentView.getHeight());
            mPanelViewAnimationSet = new AnimatorSet();
            long animDuration;
            if (isAnimFadeIn) {
                // e.g. a show from 1500 to 0 with mMaxHeight 2000 lasts 300 + 90 = 390 ms unless a
                // fixed duration was set.
                animDuration = mShowAnimationDuration >= 0 ? mShowAnimationDuration :
                        (long) (SHOW_HEIGHT_ANIM_DURATION_INITIAL_VALUE + Math.abs(
                                (startY - endY) * SHOW_HEIGHT_ANIM_DURATION_COEFFICIENT / mMaxHeight));
                mPanelViewAnimationSet.setInterpolator(SHOW_HEIGHT_ANIM_INTERPOLATOR);
            } else {
                int keyboardHeight = mInsetsKeyboardHeight;
                // mInsetsKeyboardHeight is subtracted from the slide-out end; it stays 0 in this
                // class.
                endY -= keyboardHeight;
                animDuration = mDismissAnimationDuration >= 0 ? mDismissAnimationDuration :
                        (long) (DISMISS_HEIGHT_ANIM_DURATION_INITIAL_VALUE + Math.abs(
                                (startY - endY) * DISMISS_HEIGHT_ANIM_DURATION_COEFFICIENT / mMaxHeight));
                mPanelViewAnimationSet.setInterpolator(DISMISS_HEIGHT_ANIM_INTERPOLATOR);
            }

            mPanelViewAnimationSet.setDuration(animDuration);
            if (animListener != null) {
                mPanelViewAnimationSet.addListener(animListener);
            }
            mPanelViewAnimationSet.playTogether(createPanelTranslateAnimation(startY, endY, criticalValue),
                    createOutsideAlphaAnimation(isAnimFadeIn));
            mPanelViewAnimationSet.start();
            // Set after start so a slide-out blocks repeated dismiss and insets resizing, while a
            // slide-in clears it.
            mIsExecutingDismissAnim = !isAnimFadeIn;
        }
    }

    /**
     * In dialog-fragment mode a panel holding focus ignores hide().
     */
    @Override
    public void hide() {
        if (mIsShowInDialogFragment && mDraggableConstraintLayout != null
                && mDraggableConstraintLayout.findFocus() != null) {
            return;
        }
        super.hide();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAdjustResizeHelper = new NearPanelAdjustResizeHelper();
        Window window = getWindow();
        if (window != null) {
            // Only the state bits of the soft input mode are kept; an always-visible request on
            // API 30 and above becomes unspecified, and the dialog brings the keyboard up itself
            // through the ime controller.
            int stateType = window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
            if (stateType == WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mIsAutoShowKeyboardAfterR = true;
                stateType = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
            }
            // Adjust-resize is always set so the decor insets listener receives ime insets.
            window.setSoftInputMode(stateType | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setStatusBarTransparentAndFont(window);
        }
        if (mOutsideView != null) {
            // The show animation starts from this listener on the first draw after attach.
            mOutsideView.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        }
        getContext().registerComponentCallbacks(mComponentCallbacks);
        if (mBehavior instanceof NearBottomSheetBehavior) {
            // The pull-up listener is attached only when pulling up is allowed; setCanPullUp can
            // swap it later.
            mPanelPullUpListener = mCanPullUp ? getPanelPullUpListener() : null;
            ((NearBottomSheetBehavior) mBehavior).setPullUpListener(mPanelPullUpListener);
        }
        if (mIsAutoShowKeyboardAfterR) {
            initImeAnimController();
        }
        initWindowInsetsListener();
    }

    /**
     * Behavior, window and views are set up after super.onCreate has built the sheet layout the
     * lookups need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBehavior();
        initWindow();
        initView();
    }

    /**
     * Pushes the stored peek, skip-collapsed and first-collapsed settings into a
     * NearBottomSheetBehavior and listens for its states.
     */
    private void initBehavior() {
        mBehavior = getBehavior();
        if (mBehavior instanceof NearBottomSheetBehavior) {
            ((NearBottomSheetBehavior) mBehavior).setPanelPeekHeight(mPeekHeight);
            ((NearBottomSheetBehavior) mBehavior).setPanelSkipCollapsed(mSkipCollapsed);
            if (mFirstShowCollapsed) {
                ((NearBottomSheetBehavior) mBehavior).setPanelState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                ((NearBottomSheetBehavior) mBehavior).setPanelState(BottomSheetBehavior.STATE_EXPANDED);
            }
            mPullUpMaxOffset = (int) getContext().getResources().getDimension(R.dimen.nx_color_panel_pull_up_max_offset);
            ((NearBottomSheetBehavior) mBehavior).addBottomSheetCallback(new NearBottomSheetBehavior.NearBottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                            // Starting a drag with the keyboard visible requests ime control, so
                            // the keyboard can follow the panel in onSlide.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isInMultiWindowMode()
                                    && mImeAnimController != null && !mImeAnimController.isInsetAnimationInProgress()
                                    && !mImeAnimController.isInsetAnimationRequestPending()
                                    && mDraggableConstraintLayout.getRootWindowInsets().isVisible(WindowInsets.Type.ime())) {
                                mImeAnimController.startControlRequest(mDraggableConstraintLayout, null);
                            }
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            // Settling hides the keyboard only when the behavior allows it and the
                            // keyboard is not being dragged along.
                            if (mBehavior instanceof NearBottomSheetBehavior
                                    && ((NearBottomSheetBehavior) mBehavior).isCanHideKeyboard() && !mIsPullingIme) {
                                hideKeyboard();
                            }
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            // Reaching expanded ends an ime drag and gives resizing back to the
                            // decor listener.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isInMultiWindowMode()
                                    && mImeAnimController != null && mImeAnimController.isInsetAnimationInProgress() && mIsPullingIme) {
                                mIsPullingIme = false;
                                mAdjustResizeEnable = true;
                            }
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            // The state is hidden at this point, so dismiss takes the fade-only
                            // path.
                            dismiss();
                            break;
                        default:
                            break;
                    }
                }

                /**
                 * @param slideOffset The new offset of this bottom sheet within its range, from 0 to 1 when
                 *                    it is moving upward, and from 0 to -1 when it moving downward.
                 */
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isInMultiWindowMode()
                            && mImeAnimController != null && mImeAnimController.isInsetAnimationInProgress()) {
                        int state = ((NearBottomSheetBehavior) mBehavior).state;
                        if (state == BottomSheetBehavior.STATE_DRAGGING
                                || state == BottomSheetBehavior.STATE_SETTLING
                                || state == BottomSheetBehavior.STATE_EXPANDED) {
                            mIsPullingIme = true;
                            // e.g. height 1000 and slideOffset 0.7 give 300; offsets of 1 or more
                            // give 0 because of the max.
                            int insetHeight = (int) (mParentView.getHeight() * Math.max(0f, 1 - slideOffset));
                            mImeAnimController.insetBy(1, insetHeight);
                        }
                    }
                }
            });

        }
    }

    /**
     * Dim is 0 because the outside view's alpha is the only dimming; the window fills the screen
     * and sits at the bottom.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.0F);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void initView() {
        mContainerFrameLayout = findViewById(R.id.container);
        mOutsideView = findViewById(R.id.panel_outside);
        if (mOutsideView != null) {
            if (mOutSideViewTouchListener != null) {
                mOutsideView.setOnTouchListener(mOutSideViewTouchListener);
            }
            mOutsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outside view cancels only when cancelable, showing and
                    // cancel-on-touch-outside all hold.
                    if (mCancelable && isShowing() && mCanceledOnTouchOutside) {
                        cancel();
                    }
                }
            });
        }
        // The coordinator's top margin is the status bar height plus the normal panel top padding,
        // which keeps the panel below the status bar.
        int paddingTop = NearPanelMultiWindowUtils.getStatusBarHeight(getContext())
                + getContext().getResources().getDimensionPixelOffset(R.dimen.nx_panel_normal_padding_top);
        mCoordinatorLayout = findViewById(R.id.coordinator);
        if (mCoordinatorLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();
            layoutParams.topMargin = paddingTop;
            mCoordinatorLayout.setLayoutParams(layoutParams);
        }
        mIsShowInPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        mDesignBottomSheetFrameLayout = findViewById(R.id.design_bottom_sheet);
        if (mDesignBottomSheetFrameLayout != null) {
            // In landscape the sheet frame wraps its content width so the panel can be narrower
            // than the screen.
            if (!mIsShowInPortrait) {
                ViewGroup.LayoutParams lp = mDesignBottomSheetFrameLayout.getLayoutParams();
                lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                mDesignBottomSheetFrameLayout.setLayoutParams(lp);
            }
            // In dialog-fragment mode the sheet frame gets no background; otherwise it gets the
            // same drawable the panel layout uses.
            if (mIsShowInDialogFragment) {
                mDesignBottomSheetFrameLayout.setBackground(null);
            } else {
                mDesignBottomSheetFrameLayout.setBackground(mPanelBackground);
            }
        }
        if (mIsShowInMaxHeight && mDraggableConstraintLayout != null) {
            mDraggableConstraintLayout.layoutAtMaxHeight();
        }
    }

    /**
     * Listener for the slide-in: it expands a hidden sheet at the start and restores the recorded
     * translation at the end.
     */
    private Animator.AnimatorListener getPanelShowAnimListener() {
        return new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    ((NearBottomSheetBehavior) mBehavior).setPanelState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mParentView != null) {
                    mParentView.setTranslationY(mCurrentParentViewTranslationY);
                }
                if (mShowListener != null) {
                    mShowListener.onShowAnimationEnd();
                }
                // The insets animation callback is installed only here, so keyboard animations
                // before the first show ends are not tracked by it.
                setWindowInsetsAnimCallback(false);
            }
        };
    }

    /**
     * Pull-up handling: dragging grows the bottom padding of mPulledUpView with friction, and
     * release springs the panel back.
     */
    private NearPanelPullUpListener getPanelPullUpListener() {
        return new NearPanelPullUpListener() {
            @Override
            public int onDragging(int dy, int pullUpdy) {
                // A drag while the spring back still runs stops the spring and keeps the current
                // padding.
                if (mPanelSpringBackAnim != null && mPanelSpringBackAnim.g() != 0) {
                    mPanelSpringBackAnim.l();
                    return mParentViewPaddingBottom;
                }
                int topDistance = getTopDistance();
                // No room above the panel means no pull-up padding.
                if (topDistance <= 0) {
                    return mParentViewPaddingBottom;
                }
                // e.g. padding 0 and dy -50 give 10; with max offset 60 and topDistance 40, a
                // larger value is clamped to 40.
                int padding = (int) (mPulledUpView.getPaddingBottom() - dy * (1 - PULL_UP_FRICTION));
                padding = MathUtils.clamp(padding, 0, Math.min(mPullUpMaxOffset, topDistance));
                if (mParentViewPaddingBottom != padding) {
                    mParentViewPaddingBottom = padding;
                    mPulledUpView.setPadding(0, 0, 0, mParentViewPaddingBottom);
                }
                return mParentViewPaddingBottom;
            }

            @Override
            public void onReleased(int currentPaddingBottom) {
                // The spring target is the padding minus the panel top without the offset the
                // behavior already applied.
                int reboundOffset = currentPaddingBottom - mParentViewPaddingBottom;
                // mParentView has not recovery to origin pos ,so get the top of parentView
                int currentParentViewTop = mParentView.getTop() - reboundOffset;
                doSpringBackReboundAnim(mParentViewPaddingBottom - currentParentViewTop);
            }

            @Override
            public void onCancel() {
                if (mPulledUpView != null) {
                    mPulledUpView.setPadding(0, 0, 0, 0);
                }
            }
        };
    }

    /**
     * Works only in auto-show mode on API 30 and above outside multi-window; a controller not
     * ready or not animating falls back to a forced show on the focused view.
     */
    private void startImeAnimController() {
        if (mIsAutoShowKeyboardAfterR && mImeAnimController != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isInMultiWindowMode()) {
            if (!mImeAnimController.isInsetAnimationReady() || !mImeAnimController.isInsetAnimationInProgress()) {
                mInputMethodManager.showSoftInput(mDraggableConstraintLayout.findFocus(), InputMethodManager.SHOW_FORCED);
            } else {
                mImeAnimController.animateIme(true);
            }
        }
    }

    /**
     * Space between the coordinator top and the pulled view; 0 when either is missing, which
     * blocks pulling up.
     */
    private int getTopDistance() {
        if (mCoordinatorLayout != null && mPulledUpView != null) {
            return mCoordinatorLayout.getHeight() - mPulledUpView.getHeight();
        }
        return 0;
    }

    /**
     * Do spring back animation.
     *
     * @param reboundOffset Absolute offset value
     */
    private void doSpringBackReboundAnim(final int reboundOffset) {
        // A new spring is made on every release, and the running total is reset so offsets start
        // from the current place.
        mPanelSpringBackAnim = k_2.g().c();
        mPanelSpringBackAnim.p(g.a(PULL_UP_REBOUND_BOUNCINESS, PULL_UP_REBOUND_SPEED));
        mCurrentSpringTotalOffset = 0;
        mPanelSpringBackAnim.a(new i_2() {
            @Override
            public void onSpringUpdate(f_2 spring) {
                if (mPanelSpringBackAnim == null || mParentView == null) {
                    return;
                }
                if (spring.s() && spring.g() == 0) {
                    mPanelSpringBackAnim.l();
                    return;
                }
                // The parent is moved by the change since the last frame, so its total offset
                // equals the spring value; e.g. values 12 then 20 move it 12 then 8.
                int criticalOffset = (int) spring.c();
                mParentView.offsetTopAndBottom(criticalOffset - mCurrentSpringTotalOffset);
                mCurrentSpringTotalOffset = criticalOffset;
            }

            @Override
            public void onSpringAtRest(f_2 spring) {
                // At rest the padding is cleared and the behavior is set to expanded without
                // settling.
                if (mBehavior instanceof NearBottomSheetBehavior && mPulledUpView != null) {
                    // clear padding.
                    mParentViewPaddingBottom = 0;
                    mPulledUpView.setPadding(0, 0, 0, mParentViewPaddingBottom);
                    ((NearBottomSheetBehavior) mBehavior).setStateInternal(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSpringActivate(f_2 spring) {
            }

            @Override
            public void onSpringEndStateChange(f_2 spring) {
            }
        });
        mPanelSpringBackAnim.o(reboundOffset);
    }

    /**
     * set the bottom button bar.
     *
     * @param hasTopDivider hasTopDivider
     */
    public void setBottomButtonBar(boolean hasTopDivider,
                                   String leftButtonText,
                                   View.OnClickListener leftButtonClickListener,
                                   String centerButtonText,
                                   View.OnClickListener centerButtonClickListener,
                                   String rightButtonText,
                                   View.OnClickListener rightButtonClickListener) {
        mHasBottomButtonBarTopDivider = hasTopDivider;
        setLeftButton(leftButtonText, leftButtonClickListener);
        setCenterButton(centerButtonText, centerButtonClickListener);
        setRightButton(rightButtonText, rightButtonClickListener);
        setBottomButtonBar();
    }

    /**
     * Applies the stored divider and button settings to the panel layout; does nothing before
     * setContentView.
     */
    private void setBottomButtonBar() {
        if (mDraggableConstraintLayout != null) {
            mDraggableConstraintLayout.setDividerVisibility(mHasBottomButtonBarTopDivider);
            mDraggableConstraintLayout.setLeftButton(mLeftButtonText, mLeftButtonClickListener);
            mDraggableConstraintLayout.setCenterButton(mCenterButtonText, mCenterButtonClickListener);
            mDraggableConstraintLayout.setRightButton(mRightButtonText, mRightButtonClickListener);
            mDraggableConstraintLayout.addBottomButtonBarLayout();
        }
    }

    /**
     * get peek height
     *
     * @return peek height
     */
    public int getPeekHeight() {
        return mPeekHeight;
    }

    /**
     * set Peek Height
     *
     * @param peekHeight peekHeight
     */
    public void setPeekHeight(int peekHeight) {
        this.mPeekHeight = peekHeight;
    }

    /**
     * set panel can pull up or not
     * default can pull up
     *
     * @param canPullUp canPullUp
     */
    public void setCanPullUp(boolean canPullUp) {
        if (mCanPullUp != canPullUp) {
            mCanPullUp = canPullUp;
            if (mBehavior instanceof NearBottomSheetBehavior) {
                mPanelPullUpListener = canPullUp ? getPanelPullUpListener() : null;
                ((NearBottomSheetBehavior) mBehavior).setPullUpListener(mPanelPullUpListener);
            }
        }
    }

    /**
     * check panel can pull up or not
     * default can pull up
     *
     * @return if can pull up return true,else return false
     */
    public boolean canPullUp() {
        return mCanPullUp;
    }

    /**
     * setting whether to show panel in max height
     */
    public void setIsShowInMaxHeight(boolean isShowInMaxHeight) {
        mIsShowInMaxHeight = isShowInMaxHeight;
        if (isShowInMaxHeight) {
            mFirstShowCollapsed = false;
        }
    }

    /**
     * get skip collapsed
     *
     * @return true or false
     */
    public boolean isSkipCollapsed() {
        return mSkipCollapsed;
    }

    /**
     * set skip collapsed
     *
     * @param skipCollapsed skipCollapsed
     */
    public void setSkipCollapsed(boolean skipCollapsed) {
        this.mSkipCollapsed = skipCollapsed;
    }

    public boolean isFirstShowCollapsed() {
        return mFirstShowCollapsed;
    }

    /**
     * Setting this clears the max-height mode.
     */
    public void setFirstShowCollapsed(boolean firstShowCollapsed) {
        mFirstShowCollapsed = firstShowCollapsed;
        if (firstShowCollapsed) {
            mIsShowInMaxHeight = false;
        }
    }

    /**
     * create the root layout of the panel
     */
    @NonNull
    private NearPanelConstraintLayout createPanelConstraintLayout() {
        NearPanelConstraintLayout panelConstraintLayout = new NearPanelConstraintLayout(getContext());

        FrameLayout.LayoutParams draggableConstraintLayoutParams;
        if (NearPanelMultiWindowUtils.isPortrait(getContext())) {
            draggableConstraintLayoutParams = new FrameLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            draggableConstraintLayoutParams = new FrameLayout.LayoutParams(
                    getLandWidth(),
                    CoordinatorLayout.LayoutParams.WRAP_CONTENT
            );
            draggableConstraintLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        panelConstraintLayout.setLayoutParams(draggableConstraintLayoutParams);

        if (mPanelDragViewDrawable != null) {
            NearDrawableUtil.tintDrawable(mPanelDragViewDrawable, mPanelDragViewDrawableTintColor);
            panelConstraintLayout.setDragViewDrawable(mPanelDragViewDrawable);
        }

        panelConstraintLayout.setBackground(mPanelBackground);
        return panelConstraintLayout;
    }

    /**
     * wraps the content view in the panel layout unless shown in a dialogFragment.
     *
     * @param contentView set contentView
     */
    @Override
    public void setContentView(View contentView) {
        // Outside dialog-fragment mode a new panel layout wraps the content each call, gets the
        // bar settings and becomes the dialog content; its parent is the sheet frame.
        if (!mIsShowInDialogFragment) {
            mDraggableConstraintLayout = createPanelConstraintLayout();
            setBottomButtonBar();
            mContentView = contentView;
            mDraggableConstraintLayout.addContentView(mContentView);
            super.setContentView(mDraggableConstraintLayout);
            mParentView = (ViewGroup) mDraggableConstraintLayout.getParent();
        } else if (contentView != null) {
            mContentView = contentView;
            super.setContentView(mContentView);
            mParentView = (ViewGroup) mContentView.getParent();
        }
        // Pulling up pads the same view that the show and dismiss animations translate.
        mPulledUpView = mParentView;
    }

    @Override
    public void setContentView(int resID) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null root drops the layout params of the resource's root view.
        View view = inflater.inflate(resID, null);
        setContentView(view);
    }

    /**
     * @return the panel max height
     */
    public int getDialogMaxHeight() {
        // Stays 0 until the first pre-draw or translation computes it.
        return mMaxHeight;
    }

    /**
     * @return the current height of the panel
     */
    public int getDialogHeight() {
        return mParentView != null ? mParentView.getHeight() : 0;
    }

    /**
     * set setCancelable
     *
     * @param cancelable cancelable
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Kept so the outside click can check cancelability.
        mCancelable = cancelable;
    }

    /**
     * set setCanceledOnTouchOutside
     *
     * @param canceledOnTouchOutside cancel on touch outside
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Turning cancel-on-touch-outside on also makes the dialog cancelable, so the outside
        // click check agrees.
        if (canceledOnTouchOutside && !mCancelable) {
            mCancelable = true;
        }
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * @return DraggableConstraintLayout
     */
    public NearPanelConstraintLayout getDragableLinearLayout() {
        return mDraggableConstraintLayout;
    }

    /**
     * don't use if not show in dialogFragment.
     * @param constraintLayout   rootview
     */
    public void setDragableLinearLayout(NearPanelConstraintLayout constraintLayout) {
        setDragableLinearLayout(constraintLayout, false);
    }

    /**
     * get content view
     *
     * @return content view
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * don't use if not show in dialogFragment except refreshDrawables.
     * @param constraintLayout   rootView
     * @param refreshDrawables   if refresh ui
     */
    public void setDragableLinearLayout(NearPanelConstraintLayout constraintLayout, boolean refreshDrawables) {
        // The pulled-up view becomes the layout's parent; after an orientation flip the width is
        // reset to the current orientation.
        mDraggableConstraintLayout = constraintLayout;
        if (mDraggableConstraintLayout != null) {
            mPulledUpView = (ViewGroup) mDraggableConstraintLayout.getParent();
        }
        if (mConfigurationChangeEnable) {
            boolean isPortrait = NearPanelMultiWindowUtils.isPortrait(getContext());
            resetLayoutWidth(isPortrait);
        }
        if (refreshDrawables) {
            refresh();
        }
    }

    /**
     * refresh the ui style of panel, such as drag view icon and background
     */
    public void refresh() {
        if (mDraggableConstraintLayout == null) {
            return;
        }
        TypedArray a = getContext().getTheme().obtainStyledAttributes(null, R.styleable.NearBottomSheetDialog,
                0, R.style.NXDefaultBottomSheetDialog);
        mPanelDragViewDrawable = getTypedArrayDrawable(a, R.styleable.NearBottomSheetDialog_nxPanelDragViewIcon,
                R.drawable.nx_color_panel_drag_view);
        mPanelDragViewDrawableTintColor = a.getColor(R.styleable.NearBottomSheetDialog_nxPanelDragViewTintColor,
                getContext().getResources().getColor(R.color.nx_color_panel_drag_view_color));
        mPanelBackground = getTypedArrayDrawable(a, R.styleable.NearBottomSheetDialog_nxPanelBackground,
                R.drawable.nx_color_panel_bg_without_shadow);
        mPanelBackgroundTintColor = a.getColor(R.styleable.NearBottomSheetDialog_nxPanelBackgroundTintColor,
                getContext().getResources().getColor(R.color.nx_color_panel_layout_tint));
        a.recycle();
        if (mPanelDragViewDrawable != null) {
            NearDrawableUtil.tintDrawable(mPanelDragViewDrawable, mPanelDragViewDrawableTintColor);
            mDraggableConstraintLayout.setDragViewDrawable(mPanelDragViewDrawable);
        }
        if (mPanelBackground != null) {
            NearDrawableUtil.tintDrawable(mPanelBackground, mPanelBackgroundTintColor);
            mDraggableConstraintLayout.setBackground(mPanelBackground);
        }
    }

    /**
     * A missing or absent attribute falls back to the given default drawable.
     */
    private Drawable getTypedArrayDrawable(TypedArray typedArray, int attrId, @DrawableRes int defaultResource) {
        Drawable typedArrayDrawable = typedArray != null ? typedArray.getDrawable(attrId) : null;
        typedArrayDrawable = typedArrayDrawable != null ? typedArrayDrawable :
                NearDrawableUtil.getCompatDrawable(getContext(), defaultResource);
        return typedArrayDrawable;
    }

    /**
     * set setLeftButton
     *
     * @param leftBottomText          left text
     * @param leftButtonClickListener left button listener
     */
    public void setLeftButton(String leftBottomText, View.OnClickListener leftButtonClickListener) {
        // Only stored; the button appears at the next setBottomButtonBar or setContentView.
        this.mLeftButtonText = leftBottomText;
        this.mLeftButtonClickListener = leftButtonClickListener;
    }

    /**
     * set setCenterButton
     *
     * @param centerBottomText          center text
     * @param centerButtonClickListener center button listener
     */
    public void setCenterButton(String centerBottomText, View.OnClickListener centerButtonClickListener) {
        this.mCenterButtonText = centerBottomText;
        this.mCenterButtonClickListener = centerButtonClickListener;
    }

    /**
     * set setRightButton
     *
     * @param rightBottomText          right button text
     * @param rightButtonClickListener right button listener
     */
    public void setRightButton(String rightBottomText, View.OnClickListener rightButtonClickListener) {
        this.mRightButtonText = rightBottomText;
        this.mRightButtonClickListener = rightButtonClickListener;
    }

    /**
     * set whether the panel is shown in a dialogFragment
     */
    void setShowInDialogFragment(boolean showInDialogFragment) {
        mIsShowInDialogFragment = showInDialogFragment;
    }

    public NearPanelAdjustResizeHelper getAdjustResizeHelper() {
        return mAdjustResizeHelper;
    }

    /**
     * when panel appear,outside view listener
     *
     * @param outSideViewTouchListener outSideViewTouchListener
     */
    public void setOutSideViewTouchListener(View.OnTouchListener outSideViewTouchListener) {
        // Also kept for initView, so it works before and after the views exist.
        this.mOutSideViewTouchListener = outSideViewTouchListener;
        if (mOutsideView != null) {
            mOutsideView.setOnTouchListener(mOutSideViewTouchListener);
        }
    }

    /**
     * set panel background drawable
     * @param drawable drawable
     */
    public void setPanelBackground(Drawable drawable) {
        // Ignored before setContentView, for null, or for the current drawable; the new drawable
        // is not tinted here.
        if (mDraggableConstraintLayout == null || drawable == null || mPanelBackground == drawable) {
            return;
        }
        mPanelBackground = drawable;
        mDraggableConstraintLayout.setBackground(mPanelBackground);
    }

    /**
     * set panel background tint color
     * @param tintColor tintColor
     */
    public void setPanelBackgroundTintColor(int tintColor) {
        // Tints the current background and sets it again so the layout shows the change;
        // same-color calls are skipped.
        if (mDraggableConstraintLayout == null || mPanelBackground == null || mPanelBackgroundTintColor == tintColor) {
            return;
        }
        mPanelBackgroundTintColor = tintColor;
        NearDrawableUtil.tintDrawable(mPanelBackground, tintColor);
        mDraggableConstraintLayout.setBackground(mPanelBackground);
    }

    /**
     * set panel drag view  drawable
     * @param drawable drawable
     */
    public void setPanelDragViewDrawable(Drawable drawable) {
        // Ignored before setContentView, for null, or for the current drawable; the drawable is
        // not tinted here.
        if (mDraggableConstraintLayout == null || drawable == null || mPanelDragViewDrawable == drawable) {
            return;
        }

        mPanelDragViewDrawable = drawable;
        mDraggableConstraintLayout.setDragViewDrawable(drawable);
    }

    /**
     * set panel drag view  drawable tint color
     * @param tintColor tint color
     */
    public void setPanelDragViewDrawableTintColor(int tintColor) {
        // Tints the current drag view drawable and sets it again; same-color calls are skipped.
        if (mDraggableConstraintLayout == null || mPanelDragViewDrawable == null || mPanelDragViewDrawableTintColor == tintColor) {
            return;
        }
        mPanelDragViewDrawableTintColor = tintColor;
        NearDrawableUtil.tintDrawable(mPanelDragViewDrawable, tintColor);
        mDraggableConstraintLayout.setDragViewDrawable(mPanelDragViewDrawable);
    }

    public void setHandleViewVisible(boolean isOn) {
        if (mDraggableConstraintLayout != null) {
            // GONE rather than INVISIBLE, so the handle takes no space when hidden.
            mDraggableConstraintLayout.getDragView().setVisibility(isOn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set the setting of the background color when the panel is shown
     *
     * @param alpha Background panel transparency
     */
    public void setOutSideAlphaValue(Float alpha) {
        // Read at the start of the next fade in; a null argument throws when unboxed.
        mOutSideAlphaValue = alpha;
    }

    /**
     * set vertical offset of panel when showing in max height
     */
    public void setMaxHeightVerticalOffset(int offset) {
        // Subtracted from the coordinator height whenever mMaxHeight is recomputed.
        mMaxHeightOffset = offset;
    }

    /**
     * set animation duration time of panel disappearing
     *
     * @param duration duration time
     */
    public void setDismissAnimationDuration(long duration) {
        // A negative value returns to the distance-based duration.
        mDismissAnimationDuration = duration;
    }

    /**
     * set animation duration time of panel expanding
     *
     * @param duration duration time
     */
    public void setShowAnimationDuration(long duration) {
        // A negative value returns to the distance-based duration.
        mShowAnimationDuration = duration;
    }

    public void setOnShowAnimationEndListener(OnShowAnimationEndListener showListener) {
        // Called when the slide-in ends.
        mShowListener = showListener;
    }

    public void setOnDismissAnimationEndListener(OnDismissAnimationEndListener dismissListener) {
        // Called when the slide-out ends, not after the fade-only dismiss.
        mDismissListener = dismissListener;
    }

    /**
     * set whether to animate the navigation bar color after dismiss
     * @param isExecuteNavColorAnimAfterDismiss  if should execute navigation bar color animation
     */
    public void setExecuteNavColorAnimAfterDismiss(boolean isExecuteNavColorAnimAfterDismiss) {
        // The nav color change runs after the slide-out, or together with the fade in the
        // fade-only dismiss.
        mIsExecuteNavColorAnimAfterDismiss = isExecuteNavColorAnimAfterDismiss;
    }

    /**
     * set final navigation bar color after dismiss
     * work only after {@link #setExecuteNavColorAnimAfterDismiss(boolean)}
     *
     * @param estimatedColor navigation bar color
     */
    public void setFinalNavColorAfterDismiss(@ColorInt int estimatedColor) {
        mFinalNavColorAfterDismiss = estimatedColor;
    }

    public interface OnShowAnimationEndListener {
        /**
         * 展开动画结束后的回调
         */
        void onShowAnimationEnd();
    }

    public interface OnDismissAnimationEndListener {
        /**
         * 关闭动画结束后的回调
         */
        void onDismissAnimationEnd();
    }
}
