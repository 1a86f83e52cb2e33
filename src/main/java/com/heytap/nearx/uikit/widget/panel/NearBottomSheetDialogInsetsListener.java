/*
 * Insets listener on the androidx compat API that repeats the multi-window and adjust-resize
 * handling of the dialog's framework insets listener, without its API 30 ime branch. It works
 * through the package-visible fields of the owning NearBottomSheetDialog and keeps the last insets
 * in mApplyWindowCompatInsets.
 */
package com.heytap.nearx.uikit.widget.panel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.heytap.nearx.uikit.utils.NearNavigationBarUtil;
import com.heytap.nearx.uikit.widget.NearIgnoreWindowInsetsFrameLayout;

class NearBottomSheetDialogInsetsListener implements OnApplyWindowInsetsListener {

    final NearBottomSheetDialog owner;

    NearBottomSheetDialogInsetsListener(NearBottomSheetDialog owner) {
        this.owner = owner;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

        if (owner.mInputMethodManager == null) {
            owner.mInputMethodManager = (InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (owner.isInMultiWindowMode()) {
            int navigationBarHeight = NearNavigationBarUtil.isNavigationBarShow(owner.getContext()) ?
                    NearNavigationBarUtil.getNavigationBarHeight(owner.getContext()) : 0;
            // e.g. a 120 px navigation bar with a 120 px bottom inset gives 0, so the container
            // offset -120 cancels the bar's share.
            int windowInsetBottom = insets.getSystemWindowInsetBottom() - navigationBarHeight;
            if (owner.mContainerFrameLayout instanceof NearIgnoreWindowInsetsFrameLayout) {
                ((NearIgnoreWindowInsetsFrameLayout) owner.mContainerFrameLayout).setIgnoreWindowInsetsBottom(false);
                if (navigationBarHeight != 0 && windowInsetBottom == 0) {
                    ((NearIgnoreWindowInsetsFrameLayout) owner.mContainerFrameLayout).setWindowInsetsBottomOffset(-navigationBarHeight);
                }
            }
        } else {
            if (owner.mContainerFrameLayout instanceof NearIgnoreWindowInsetsFrameLayout) {
                ((NearIgnoreWindowInsetsFrameLayout) owner.mContainerFrameLayout).setIgnoreWindowInsetsBottom(true);
            }
            // Outside multi-window every non-null dispatch resizes the panel; there is no overflow
            // check or enable flag here.
            if (insets != null && owner.mAdjustResizeHelper != null) {
                owner.mAdjustResizeHelper.adjustResize(owner.getContext(), owner.mDraggableConstraintLayout, insets);
            }
        }
        owner.mApplyWindowCompatInsets = insets;
        // Default handling still runs on the view, and the same insets are returned unconsumed.
        ViewCompat.onApplyWindowInsets(v, owner.mApplyWindowCompatInsets);
        return owner.mApplyWindowCompatInsets;
    }
}
