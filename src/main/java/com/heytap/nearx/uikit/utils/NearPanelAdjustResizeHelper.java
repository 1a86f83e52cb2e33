/*
 * Adjusts a bottom panel when the soft keyboard appears, changes height or hides. It does this by
 * adding bottom padding to the panel, or to the parent of the scrolling view that holds the
 * focused view, and by shifting the button bar and divider through their vertical translation.
 * Both adjustResize overloads turn window insets into a keyboard height, then run one pass:
 * classify the change, measure the panel and locate the focused view, compute padding and
 * translation offsets, then apply them. On R and later the offsets are applied at once; before R
 * they are animated. Keyboard heights and offsets are kept in fields between calls, and
 * recoveryScrollingParentViewPaddingBottom undoes the padding and translation.
 */
package com.heytap.nearx.uikit.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.ScrollingView;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.heytap.nearx.uikit.widget.NearPanelConstraintLayout;

import java.lang.ref.WeakReference;

/**
 * 软键盘显示或隐藏时调节面板底部内边距及底部按钮栏平移
 */
public class NearPanelAdjustResizeHelper {

    /**
     * Kinds of keyboard change stored in mAdjustResizeType: first appearance, a height change
     * while shown, and hidden.
     */
    private static final int IME_SHOW               = 0;
    private static final int IME_ADJUST             = 1;
    private static final int IME_HIDE               = 2;

    /**
     * Animation duration in ms is the base value plus the coefficient times the keyboard offset
     * divided by the panel's max height. For showing, an offset of 800 with max height 2000 gives
     * 800*120/2000 = 48, so 348 ms.
     */
    private static final float SHOW_HEIGHT_ANIM_DURATION_COEFFICIENT            = 120.0f;
    private static final float SHOW_HEIGHT_ANIM_DURATION_INITIAL_VALUE          = 300.0f;
    private static final Interpolator SHOW_HEIGHT_ANIM_INTERPOLATOR             = PathInterpolatorCompat.create(0, 0, 0.15f, 1);
    /**
     * For hiding, the same numbers give 800*50/2000 = 20, so 220 ms, with a linear curve because
     * both control points lie on the diagonal.
     */
    private static final float DISMISS_HEIGHT_ANIM_DURATION_COEFFICIENT         = 50.0f;
    private static final float DISMISS_HEIGHT_ANIM_DURATION_INITIAL_VALUE        = 200.0f;
    private static final Interpolator DISMISS_HEIGHT_ANIM_INTERPOLATOR          = PathInterpolatorCompat.create(0, 0, 1, 1);

    /**
     * Padding change from the last offset pass, applied to mPaddingBottomAnimView; it is reset to
     * 0 at the start of every pass.
     */
    private int mPaddingBottomOffset;
    /**
     * Translation change from the last offset pass, added to the current translation of the button
     * bar and divider.
     */
    private float mTranslateOffset;
    /**
     * View that receives the padding change: the panel, or the parent of the scrolling view
     * holding focus. It stays null when the pass has no offset.
     */
    private WeakReference<View> mPaddingBottomAnimView;
    /**
     * Running animators are kept so releaseData can cancel them before the next pass measures the
     * panel.
     */
    private ValueAnimator mPaddingBottomAnim;
    private ValueAnimator mBottomButtonBarAnim;
    /**
     * Starts as hidden so that, before R, a first inset with no keyboard does not trigger a hide
     * pass.
     */
    private int mAdjustResizeType = IME_HIDE;
    /**
     * While true, a hide pass leaves the stored keyboard height and offset unchanged. It starts
     * true and is cleared after every pre-R pass.
     */
    private boolean mIsIgnoreHideKeyboardAnim = true;
    /**
     * 上一次键盘是否显示，R 以下用于判断调节类型
     */
    private boolean mIsKeyboardShow = false;
    /**
     * Panel height measured at the start of a pass; for a height change it has the new keyboard
     * height subtracted.
     */
    private int mAdjustKeyboardStartHeight = 0;
    /**
     * Keyboard height from the previous pass, used to compute the next offset and to reverse it on
     * hide.
     */
    private int mAdjustKeyboardHeight = 0;
    /**
     * Amount the keyboard moved in this pass; zero means updateAdjustKeyboardOffset applies
     * nothing.
     */
    private int mAdjustKeyboardOffset = 0;
    /**
     * Bottom edge of the focused view plus its bottom margin, summed through the getTop of each
     * ancestor up to the panel.
     */
    private int mFocusViewRawY = 0;
    /**
     * Scrollable view found in the focus chain; the upward walk overwrites it, so the outermost
     * one found is kept.
     */
    private View mFocusVerticalScrolledView = null;
    private boolean mIsFocusViewDisplayInVerticalScrolledView = false;
    /**
     * Bottom padding of the scrolling parent before it was changed; -1 means none was saved and
     * recovery skips it.
     */
    private int mInitialScrollParentViewPaddingBottom = -1;

    /**
     * 处理软键盘显示或隐藏时面板需要调整的逻辑
     *
     * @param context  上下文
     * @param contentView 面板视图
     * @param insets   窗口插入
     */
    public void adjustResize(Context context, NearPanelConstraintLayout contentView, WindowInsetsCompat insets) {
        Activity activity = NearPanelMultiWindowUtils.contextToActivity(context);
        boolean isInMultiWindowMode = NearPanelMultiWindowUtils.isInMultiWindowMode(activity);
        int navigationBarHeight = 0;
        // The navigation bar is subtracted only when it is shown, the device is portrait and not
        // in multi-window; otherwise the whole bottom inset counts as keyboard.
        if (NearNavigationBarUtil.isNavigationBarShow(context) && NearPanelMultiWindowUtils.isPortrait(context) && !isInMultiWindowMode) {
            navigationBarHeight = NearNavigationBarUtil.getNavigationBarHeight(context);
        }

        // From R the IME inset is read directly and clamped at 0, so every callback runs a pass,
        // including one with no keyboard.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
            Insets systemWindowInsets = insets.toWindowInsets().getInsets(WindowInsets.Type.ime());
            int imeHeight = Math.max(0, systemWindowInsets.bottom - navigationBarHeight);
            adjustResizeAfterR(contentView, imeHeight);
        } else {
            // Before R the system window bottom inset is used, and a result of zero or less counts
            // as hidden.
            int imeHeight = insets.getSystemWindowInsetBottom() - navigationBarHeight;
            if (imeHeight > 0) {
                adjustResizeBeforeR(contentView, true, imeHeight);
            } else if (mAdjustResizeType != IME_HIDE) {
                adjustResizeBeforeR(contentView, false, mAdjustKeyboardHeight);
            }
        }
    }

    /**
     * For R
     * @param contentView 面板视图
     * @param imeBottom   底部键盘高度
     */
    private void adjustResizeAfterR(NearPanelConstraintLayout contentView, int imeBottom) {
        // On R the type is always IME_ADJUST, so the offset is the difference from the previous
        // height. Going from 0 to 800 gives +800, and back to 0 gives -800.
        updateAdjustKeyboardType(imeBottom > 0);
        updateAdjustKeyboardData(contentView, imeBottom);
        updateAdjustKeyboardOffset(contentView, imeBottom > 0);

        // Padding and translation are added to the current values, not set, so each pass builds on
        // the last.
        if (mPaddingBottomAnimView != null) {
            setPaddingBottomBy(mPaddingBottomAnimView.get(), mPaddingBottomOffset);
        }
        if (contentView != null) {
            translateVerticallyBy(contentView.getBtnBarLayout(), mTranslateOffset);
            translateVerticallyBy(contentView.getDivider(), mTranslateOffset);
        }
    }

    /**
     * For platforms earlier than R
     *
     * @param contentView 面板视图
     * @param imeShow     键盘是否显示
     * @param imeBottom   键盘高度
     */
    private void adjustResizeBeforeR(NearPanelConstraintLayout contentView, boolean imeShow, int imeBottom) {
        // Order matters: the data step switches on the type set here, and the offset step needs
        // the measured height and focus position from the data step.
        updateAdjustKeyboardType(imeShow);
        updateAdjustKeyboardData(contentView, imeBottom);
        updateAdjustKeyboardOffset(contentView, imeShow);
        doAdjustKeyboardAnim(contentView, imeShow);
        // From now on hide passes update the stored height and offset instead of keeping them.
        mIsIgnoreHideKeyboardAnim = false;
    }

    private void translateVerticallyBy(View view, float offset) {
        if (view != null) {
            // Adds to the existing translation, so repeated calls accumulate.
            view.setTranslationY(view.getTranslationY() + offset);
        }
    }

    /**
     * 恢复含有滚动视图的父视图的底部内边距
     *
     * <p>如果不是滚动父视图可以直接对其底部内边距进行复位
     *
     * @param contentView 面板视图
     */
    public void recoveryScrollingParentViewPaddingBottom(NearPanelConstraintLayout contentView) {
        // If focus sat in a scrolling view, only that view's parent gets its saved padding back.
        // Otherwise every padding side of the panel is set to 0.
        if (mIsFocusViewDisplayInVerticalScrolledView) {
            View scrollingParentView = getScrollingParentView();
            if (scrollingParentView != null && mInitialScrollParentViewPaddingBottom >= 0) {
                scrollingParentView.setPadding(scrollingParentView.getPaddingLeft(), scrollingParentView.getPaddingTop(),
                        scrollingParentView.getPaddingRight(), mInitialScrollParentViewPaddingBottom);
            }
        } else {
            if (contentView != null) {
                contentView.setPadding(0, 0, 0, 0);
            }
        }

        // Button bar and divider translations are reset to 0 in both cases.
        if (contentView != null) {
            LinearLayout btnBarLayout = contentView.getBtnBarLayout();
            View divider = contentView.getDivider();
            if (btnBarLayout != null) {
                btnBarLayout.setTranslationY(0);
            }

            if (divider != null) {
                divider.setTranslationY(0);
            }
        }
    }

    /**
     * 更新键盘相关数据，包括键盘高度、面板初始测量高度、键盘动作类型。
     *
     * @param contentView     面板视图
     * @param imeHeight       键盘高度
     */
    private boolean updateAdjustKeyboardData(NearPanelConstraintLayout contentView, int imeHeight) {
        // Without a panel the pass keeps the previous keyboard data; the return value tells
        // whether data was updated.
        if (contentView == null) {
            return false;
        }

        // Cancelling an Android animator also fires onAnimationEnd, so any running padding or
        // translation animation jumps to its end value before the panel is measured.
        releaseData();

        // Measures at the current width exactly and at most the panel's max height, so the height
        // reflects the current padding.
        contentView.measure(MeasureSpec.makeMeasureSpec(contentView.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentView.getMaxHeight(), MeasureSpec.AT_MOST));

        findFocusView(contentView);
        mAdjustKeyboardStartHeight = contentView.getMeasuredHeight();

        switch (mAdjustResizeType) {
            case IME_SHOW:
                mAdjustKeyboardHeight = imeHeight;
                mAdjustKeyboardOffset = imeHeight;
                break;
            case IME_ADJUST:
                // Example: from 600 to 800 the start height drops by 800, the offset becomes 200
                // and the stored height becomes 800.
                mAdjustKeyboardStartHeight = mAdjustKeyboardStartHeight - imeHeight;
                mAdjustKeyboardOffset = imeHeight - mAdjustKeyboardHeight;
                mAdjustKeyboardHeight = imeHeight;
                break;
            case IME_HIDE:
                // When hide passes are ignored, the stored height and offset stay as they were, so
                // the following offset step reuses the previous offset.
                if (!mIsIgnoreHideKeyboardAnim) {
                    mAdjustKeyboardHeight = imeHeight;
                    mAdjustKeyboardOffset = imeHeight;
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 面板软键盘调节类型，在每次键盘改变进行更新调用
     *
     * @param imeShow 软键盘是否显示
     */
    private void updateAdjustKeyboardType(boolean imeShow) {
        // From R every change is treated as a height change. Before R, shown after hidden is a
        // show, shown after shown is a height change, and any other case is a hide.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
            mAdjustResizeType = IME_ADJUST;
        } else {
            mAdjustResizeType = IME_HIDE;
            if (!mIsKeyboardShow && imeShow) {
                mAdjustResizeType = IME_SHOW;
            } else if (mIsKeyboardShow && imeShow) {
                mAdjustResizeType = IME_ADJUST;
            }
        }
        mIsKeyboardShow = imeShow;
    }

    /**
     * 计算获得面板获得焦点的 {@link EditText} 的原始坐标及其所在的滚动视图
     *
     * @param rootView {@link View} 面板最顶层的父视图
     */
    private void findFocusView(ViewGroup rootView) {
        // If nothing in the panel has focus, the previous focus position and scrolling view are
        // kept.
        if (rootView != null) {
            View focusView = rootView.findFocus();
            if (focusView != null) {
                mFocusViewRawY = 0;
                mIsFocusViewDisplayInVerticalScrolledView = false;
                mFocusVerticalScrolledView = null;

                // The focused view can itself be the scrolling view.
                if (isScrolled(focusView)) {
                    mIsFocusViewDisplayInVerticalScrolledView = true;
                    mFocusVerticalScrolledView = focusView;
                }

                // Starts from the focused view's bottom edge in its parent's coordinates,
                // including its bottom margin.
                mFocusViewRawY += focusView.getTop() + getMeasureHeight(focusView) + getMarginBottom(focusView);

                View parentView = (View) focusView.getParent();
                // Walks up to and including rootView, stopping at rootView's parent, so rootView's
                // own top is also added.
                while (parentView != null && parentView != rootView.getParent()) {

                    if (isScrolled(parentView)) {
                        mIsFocusViewDisplayInVerticalScrolledView = true;
                        mFocusVerticalScrolledView = parentView;
                    }

                    mFocusViewRawY += parentView.getTop();
                    parentView = (View) parentView.getParent();
                }
            }
        }
    }

    /**
     * 判断控件是否是能滚动视图
     *
     * @param view {@link View}
     * @return true 则为可滚动控件
     */
    private boolean isScrolled(@NonNull View view) {
        // Any ScrollView, AbsListView or class implementing ScrollingView counts as scrollable.
        return (view instanceof ScrollView ||
                view instanceof AbsListView ||
                view instanceof ScrollingView);
    }

    /**
     * 获取控件下边距
     */
    private int getMarginBottom(View view) {
        int marginBottom = 0;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                marginBottom = mlp.bottomMargin;
            }
        }
        return marginBottom;
    }

    /**
     * 获取控件测量高度
     */
    private int getMeasureHeight(View view) {
        int measuredHeight = 0;
        // A GONE view contributes no height.
        if (view != null && view.getVisibility() != View.GONE) {
            measuredHeight = view.getMeasuredHeight();

            if (measuredHeight == 0) {
                // 尚无测量结果时手动测量一次
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY);
                // An unspecified height lets the view report its natural height at its current
                // width.
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthMeasureSpec, heightMeasureSpec);
                measuredHeight = view.getMeasuredHeight();
            }
        }

        return measuredHeight;
    }

    /**
     * 获取可滚动视图的父视图
     *
     * @return {@link View} 滚动视图父视图
     */
    private View getScrollingParentView() {
        View parentView = null;
        // Returns null when no scrolling view was found in the focus chain.
        if (mFocusVerticalScrolledView != null) {
            parentView = (View) mFocusVerticalScrolledView.getParent();
        }
        return parentView;
    }

    /**
     * 设置面板底部内边距
     *
     * @param view          {@link View}
     * @param paddingOffset 内边距变化数据
     */
    private void setPaddingBottomBy(View view, int paddingOffset) {
        if (view != null) {
            int paddingBottom = view.getPaddingBottom();
            // Padding never goes below 0, whatever the offset.
            paddingBottom = Math.max(0, paddingBottom + paddingOffset);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
        }
    }

    /**
     * 计算键盘调节偏移量
     *
     * @param contentView {@link NearPanelConstraintLayout} 面板
     * @param imeShow     键盘是否显示
     */
    protected void updateAdjustKeyboardOffset(NearPanelConstraintLayout contentView, Boolean imeShow) {
        // Reset each pass so a pass with no offset leaves nothing for the apply step.
        mPaddingBottomAnimView = null;
        mPaddingBottomOffset = 0;
        mTranslateOffset = 0;
        if (contentView != null && mAdjustKeyboardOffset != 0) {
            // 键盘隐藏时偏移方向取反
            int offsetDirection = 1;
            // The hide offset is stored as a positive keyboard height, so it is negated here to
            // shrink padding and move the bar back down.
            if (mAdjustResizeType == IME_HIDE) {
                offsetDirection = -1;
            }
            int adjustKeyboardOffset = mAdjustKeyboardOffset * offsetDirection;

            int navigationBarHeight = contentView.getMaxHeight();
            float bottomButtonBarTransY = contentView.getBtnBarLayout() != null ? contentView.getBtnBarLayout().getTranslationY() : 0f;
            mPaddingBottomAnimView = new WeakReference<>(contentView);
            // The scrolling-parent branch is used when focus is in a scrolling view and the max
            // height is nonzero, or in landscape while the button bar is still untranslated.
            if ((mIsFocusViewDisplayInVerticalScrolledView && navigationBarHeight != 0)
                    || (!NearPanelMultiWindowUtils.isPortrait(contentView.getContext()) && bottomButtonBarTransY == 0f)
            ) {
                // With a scrolling parent, that parent takes the padding and the bar moves by the
                // opposite of the offset. Without one, the panel takes the padding and no
                // translation is applied.
                View scrollingParentView = getScrollingParentView();
                if (scrollingParentView != null) {
                    mInitialScrollParentViewPaddingBottom = scrollingParentView.getPaddingBottom();
                    mPaddingBottomAnimView = new WeakReference<>(scrollingParentView);
                    mTranslateOffset = -adjustKeyboardOffset;
                } else {
                    mInitialScrollParentViewPaddingBottom = -1;
                }

                mPaddingBottomOffset = adjustKeyboardOffset;
            } else {
                // Space in the panel below the focused view's bottom edge.
                int focusViewVisibleHeight = mAdjustKeyboardStartHeight - mFocusViewRawY;

                int initialPaddingBottom = contentView.getPaddingBottom();
                int bottomButtonBarHeight = contentView.getBtnBarLayout() != null ? contentView.getBtnBarLayout().getHeight() : 0;
                int dividerHeight = contentView.getDivider() != null ? contentView.getDivider().getHeight() : 0;

                if (mAdjustResizeType == IME_ADJUST) {
                    focusViewVisibleHeight = focusViewVisibleHeight + mAdjustKeyboardHeight;
                } else if (mAdjustResizeType == IME_HIDE) {
                    focusViewVisibleHeight = focusViewVisibleHeight - mAdjustKeyboardHeight;
                }

                // 如果焦点视图在键盘调节后位于视图内部需要对底部进行相关的平移操作
                if (focusViewVisibleHeight >= bottomButtonBarHeight + dividerHeight + mAdjustKeyboardHeight && initialPaddingBottom == 0) {
                    mTranslateOffset = -adjustKeyboardOffset;
                } else {
                    // Otherwise padding covers the shortfall. Example: focus bottom 1000 leaves
                    // 500, so 800+150+2-500 = 452 of padding. On show the bar then moves
                    // -(800-452) = -348.
                    int offsetHeight = mAdjustKeyboardHeight + bottomButtonBarHeight + dividerHeight - focusViewVisibleHeight;
                    int offset = offsetDirection * offsetHeight;

                    // Keeps the panel's padding from being reduced below 0.
                    mPaddingBottomOffset = Math.max(-initialPaddingBottom, offset);

                    if (mAdjustResizeType == IME_ADJUST) {
                        int paddingBottom = Math.max(0, initialPaddingBottom + offset);
                        // The keyboard height minus the new padding is clamped to plus or minus
                        // the keyboard height. Subtracting the current translation makes the final
                        // bar translation the negative of that value once it is added.
                        mTranslateOffset = -Math.min(mAdjustKeyboardHeight, Math.max(-mAdjustKeyboardHeight, mAdjustKeyboardHeight - paddingBottom))
                                - bottomButtonBarTransY;
                    } else {
                        // On show the bar moves by the part the padding does not cover. On hide,
                        // the negative of the current translation brings it back to 0.
                        mTranslateOffset = imeShow ? -(adjustKeyboardOffset - offsetHeight) : -bottomButtonBarTransY;
                    }
                }
            }
        }
    }

    /**
     * 执行键盘动画
     *
     * @param contentView {@link NearPanelConstraintLayout}
     * @param imeShow     键盘是否显示
     */
    private void doAdjustKeyboardAnim(NearPanelConstraintLayout contentView, boolean imeShow) {
        // Nothing animates when the offset step chose no padding target.
        if (contentView == null || mPaddingBottomAnimView == null) {
            return;
        }
        int navigationBarHeight = contentView.getMaxHeight();
        // Both the padding and the bar animation use the same duration, so they move together.
        float animDuration = imeShow ? (Math.abs(mAdjustKeyboardOffset * SHOW_HEIGHT_ANIM_DURATION_COEFFICIENT / navigationBarHeight) + SHOW_HEIGHT_ANIM_DURATION_INITIAL_VALUE)
                : (Math.abs(mAdjustKeyboardOffset * DISMISS_HEIGHT_ANIM_DURATION_COEFFICIENT / navigationBarHeight) + DISMISS_HEIGHT_ANIM_DURATION_INITIAL_VALUE);
        doPaddingBottomAnim(mPaddingBottomAnimView.get(), mPaddingBottomOffset, (long) animDuration);
        doBottomButtonTranslateAnim(contentView, mTranslateOffset, (long) animDuration);
    }

    /**
     * 底部按钮栏平移动画
     *
     * @param contentView {@link NearPanelConstraintLayout} 面板
     * @param translate   平移
     * @param duration    动画时长
     */
    private void doBottomButtonTranslateAnim(NearPanelConstraintLayout contentView, float translate, long duration) {
        // A zero translation starts no animation and leaves the previous animator reference as it
        // was.
        if (translate == 0 || contentView == null || contentView.getBtnBarLayout() == null) {
            return;
        }
        float startY = contentView.getBtnBarLayout().getTranslationY();
        // The end value is clamped at 0, so the bar is never moved below its resting place.
        float endY = Math.min(0, translate + startY);
        mBottomButtonBarAnim = ValueAnimator.ofFloat(startY, endY);
        mBottomButtonBarAnim.setDuration(duration);
        // The end listener also runs on cancel, which pins the bar and divider to the target.
        mBottomButtonBarAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentView.getBtnBarLayout().setTranslationY(endY);
                contentView.getDivider().setTranslationY(endY);
            }
        });
        mBottomButtonBarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames are skipped while the panel is detached from the window; the end listener
                // still sets the target.
                if (contentView.isAttachedToWindow()) {
                    float translation = (float) animation.getAnimatedValue();
                    contentView.getBtnBarLayout().setTranslationY(translation);
                    contentView.getDivider().setTranslationY(translation);
                }
            }
        });
        // Increasing values use the show curve and decreasing values use the linear dismiss curve.
        if (startY < endY) {
            mBottomButtonBarAnim.setInterpolator(SHOW_HEIGHT_ANIM_INTERPOLATOR);
        } else {
            mBottomButtonBarAnim.setInterpolator(DISMISS_HEIGHT_ANIM_INTERPOLATOR);
        }
        mBottomButtonBarAnim.start();
    }

    /**
     * 执行面板内边距动画
     *
     * @param view          {@link View} 面板视图
     * @param paddingOffset 内边距偏移量
     * @param duration      动画时长
     */
    private void doPaddingBottomAnim(View view, int paddingOffset, long duration) {
        // A zero offset starts no animation.
        if (paddingOffset == 0 || view == null) {
            return;
        }
        // Both ends are clamped at 0; left, top and right padding are captured once and kept
        // during the animation.
        int startBottom = Math.max(0, view.getPaddingBottom());
        int finalBottom = Math.max(0, startBottom + paddingOffset);

        final int left = view.getPaddingLeft();
        final int right = view.getPaddingRight();
        final int top = view.getPaddingTop();
        mPaddingBottomAnim = ValueAnimator.ofInt(startBottom, finalBottom);
        mPaddingBottomAnim.setDuration(duration);
        mPaddingBottomAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs on cancel too, so a cancelled animation leaves the view at its final
                // padding.
                view.setPadding(left, top, right, finalBottom);
            }
        });

        mPaddingBottomAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames are skipped while the view is detached.
                if (view.isAttachedToWindow()) {
                    int bottom = (int) animation.getAnimatedValue();
                    view.setPadding(left, top, right, bottom);
                }
            }
        });

        // Growing padding uses the show curve and shrinking padding uses the linear curve.
        if (startBottom < finalBottom) {
            mPaddingBottomAnim.setInterpolator(SHOW_HEIGHT_ANIM_INTERPOLATOR);
        } else {
            mPaddingBottomAnim.setInterpolator(DISMISS_HEIGHT_ANIM_INTERPOLATOR);
        }
        mPaddingBottomAnim.start();
    }

    /**
     * 释放面板有关数据
     *
     * @return true 表示取消了正在执行的内边距动画，反之则表示并未执行内边距动画
     */
    public boolean releaseData() {
        // Only a running padding animation makes the result true; cancelling the bar animation
        // does not change it.
        boolean hasRunningAnim = false;
        if (mPaddingBottomAnim != null) {
            if (mPaddingBottomAnim.isRunning()) {
                mPaddingBottomAnim.cancel();
                hasRunningAnim = true;
            }
            mPaddingBottomAnim = null;
        }

        if (mBottomButtonBarAnim != null) {
            if (mBottomButtonBarAnim.isRunning()) {
                mBottomButtonBarAnim.cancel();
            }
            mBottomButtonBarAnim = null;
        }

        return hasRunningAnim;
    }

    /**
     * Padding change from the most recent offset pass; 0 if that pass had no offset.
     */
    public int getPaddingBottomOffset() {
        return mPaddingBottomOffset;
    }

    /**
     * Translation change from the most recent offset pass, relative to the bar's translation at
     * that time.
     */
    public float getTranslateOffset() {
        return mTranslateOffset;
    }

    /**
     * Passing true makes later hide passes keep the previous keyboard data until the next pre-R
     * pass clears the flag.
     */
    public void setIgnoreHideKeyboardAnim(boolean isIgnoreHideKeyboardAnim) {
        this.mIsIgnoreHideKeyboardAnim = isIgnoreHideKeyboardAnim;
    }

    /**
     * Same as the WindowInsetsCompat overload, but it reads the platform insets directly and
     * converts to the compat form only before R.
     */
    public void adjustResize(Context context, NearPanelConstraintLayout contentView, WindowInsets insets) {
        Activity activity = NearPanelMultiWindowUtils.contextToActivity(context);
        boolean isInMultiWindowMode = NearPanelMultiWindowUtils.isInMultiWindowMode(activity);

        int navigationBarHeight = 0;
        if (NearNavigationBarUtil.isNavigationBarShow(context) && NearPanelMultiWindowUtils.isPortrait(context) && !isInMultiWindowMode) {
            navigationBarHeight = NearNavigationBarUtil.getNavigationBarHeight(context);
        }

        if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
            Insets systemWindowInsets = insets.getInsets(WindowInsets.Type.ime());
            int imeHeight = Math.max(0, systemWindowInsets.bottom - navigationBarHeight);
            adjustResizeAfterR(contentView, imeHeight);
        } else {
            int imeHeight = WindowInsetsCompat.toWindowInsetsCompat(insets).getSystemWindowInsetBottom() - navigationBarHeight;
            if (imeHeight > 0) {
                adjustResizeBeforeR(contentView, true, imeHeight);
            } else if (mAdjustResizeType != IME_HIDE) {
                adjustResizeBeforeR(contentView, false, mAdjustKeyboardHeight);
            }
        }
    }
}
