// Stand-in for the COUI widget kit's bottom sheet dialog fragment: a DialogFragment shown in a
// COUIBottomSheetDialog, whose page is the main COUIPanelFragment set by the caller. Dismissing a sheet
// that was never shown does nothing.
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Keeps the settings given before the dialog exists and applies them when onCreateDialog builds
 * the COUIBottomSheetDialog, hiding that dialog's drag handle. onCreateView returns an empty frame
 * with a generated id. Its minimum height is the set height, or else 90% of the screen when max
 * height is asked for. onViewCreated then puts the main panel in that frame under a fixed tag,
 * looking the panel up by that tag when the field is empty, and onStart tells the panel it is
 * showing.
 */
public class COUIBottomSheetDialogFragment extends AppCompatDialogFragment {

    private static final String PANEL_TAG = "coui_main_panel";
    private COUIPanelFragment mainPanelFragment;
    private boolean draggable = true;
    private boolean showInMaxHeight;
    private boolean canPullUp = true;
    private int height;
    private final int containerId = View.generateViewId();
    private boolean shown;

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        shown = true;
        super.show(manager, tag);
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        shown = true;
        super.showNow(manager, tag);
    }

    @Override
    public void dismiss() {
        if (shown || isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (shown || isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(requireContext(), getTheme());
        dialog.getBehavior().setDraggable(draggable);
        dialog.setCanPullUp(canPullUp);
        // The panel fragment brings its own drag handle.
        dialog.getDragableLinearLayout().getDragView().setVisibility(View.GONE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(containerId);
        if (height > 0) {
            frame.setMinimumHeight(height);
        } else if (showInMaxHeight) {
            frame.setMinimumHeight(Math.round(inflater.getContext().getResources().getDisplayMetrics().heightPixels * 0.9f));
        }
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mainPanelFragment == null) {
            mainPanelFragment = (COUIPanelFragment) getChildFragmentManager().findFragmentByTag(PANEL_TAG);
        }
        if (mainPanelFragment != null && !mainPanelFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(containerId, mainPanelFragment, PANEL_TAG).commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mainPanelFragment != null) {
            mainPanelFragment.onShow(Boolean.TRUE);
        }
    }

    /** Same as setMainPanelFragment. */
    public void E(COUIPanelFragment fragment) {
        setMainPanelFragment(fragment);
    }

    public void setMainPanelFragment(COUIPanelFragment fragment) {
        mainPanelFragment = fragment;
    }

    public COUIPanelFragment getMainPanelFragment() {
        return mainPanelFragment;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        if (getDialog() instanceof COUIBottomSheetDialog) {
            ((COUIBottomSheetDialog) getDialog()).getBehavior().setDraggable(draggable);
        }
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
        if (getDialog() instanceof COUIBottomSheetDialog) {
            ((COUIBottomSheetDialog) getDialog()).setCanPullUp(canPullUp);
        }
    }

    /** Height of the sheet's content, in pixels. */
    public void setHeight(int height) {
        this.height = height;
        if (getView() != null) {
            getView().setMinimumHeight(height);
        }
    }

    /** Goes back to the main panel, dropping any panel shown over it. */
    public void backToFirstPanel() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (mainPanelFragment != null) {
            mainPanelFragment.onShow(Boolean.TRUE);
        }
    }

    /** Nudges the sheet, to say it can't be closed now. */
    public void doFeedbackAnimation() {
        if (getDialog() instanceof COUIBottomSheetDialog) {
            ((COUIBottomSheetDialog) getDialog()).doFeedbackAnimation();
        }
    }

    /** Makes the sheet take (nearly) the full height. */
    public void setIsShowInMaxHeight(boolean max) {
        showInMaxHeight = max;
    }
}
