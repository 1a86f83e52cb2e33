// Stand-in for the COUI widget kit's panel fragment: the page shown inside a
// COUIBottomSheetDialogFragment. Its view is a toolbar over a content container (contentResId) that
// subclasses fill in initView; it reaches the sheet it is shown in (drag handle, key listener,
// dismissal) through its parent fragment.
package com.garberex.appcompat.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.widget.COUIPanelContentLayout;

public class COUIPanelFragment extends Fragment {

    private COUIToolbar toolbar;
    private final int contentResId = View.generateViewId();
    private DialogInterface.OnKeyListener dialogOnKeyListener;
    private COUIPanelDragListener panelDragListener;
    private Boolean showOnFirstPanel;
    private View.OnTouchListener outsideTouchListener;
    private Runnable backInvokedListener;
    private FrameLayout contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new COUIToolbar(inflater.getContext());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(contentResId);
        contentView = content;
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        COUIBottomSheetDialog dialog = getSheetDialog();
        if (dialog != null) {
            if (dialogOnKeyListener != null) {
                dialog.setOnKeyListener(dialogOnKeyListener);
            }
            if (panelDragListener != null) {
                dialog.setPanelDragListener(panelDragListener);
            }
            if (outsideTouchListener != null) {
                dialog.setOutSideViewTouchListener(outsideTouchListener);
            }
            if (backInvokedListener != null) {
                dialog.setOnBackPressedHandler(backInvokedListener);
            }
        }
    }

    /** Fills the panel; called once its view exists. */
    public void initView(View panelView) {
    }

    /** Called when the sheet shows this panel. */
    public void onShow(Boolean isShowOnFirstPanel) {
        showOnFirstPanel = isShowOnFirstPanel;
    }

    /** Called when the sheet leaves this panel. */
    public void onHide() {
    }

    public Boolean getShowOnFirstPanel() {
        return showOnFirstPanel;
    }

    public COUIToolbar getToolbar() {
        return toolbar;
    }

    /** The container that subclasses put their content into (null if they made their own view). */
    public View getContentView() {
        return contentView;
    }

    /** The sheet's drag handle. */
    public View getDragView() {
        COUIPanelContentLayout layout = getDraggableLinearLayout();
        return layout != null ? layout.getDragView() : null;
    }

    /** Gets touches outside the sheet first; returning true keeps them from closing it. */
    public void setOutSideViewOnTouchListener(View.OnTouchListener listener) {
        outsideTouchListener = listener;
        COUIBottomSheetDialog dialog = getSheetDialog();
        if (dialog != null) {
            dialog.setOutSideViewTouchListener(listener);
        }
    }

    /** Runs instead of closing the sheet when back is pressed. */
    public void setOnBackInvokedLocalListener(Runnable listener) {
        backInvokedListener = listener;
        COUIBottomSheetDialog dialog = getSheetDialog();
        if (dialog != null) {
            dialog.setOnBackPressedHandler(listener);
        }
    }

    /** Id of the container that subclasses put their content fragment into. */
    public int getContentResId() {
        return contentResId;
    }

    /** The sheet fragment this panel is shown in, if any. */
    @Nullable
    public COUIBottomSheetDialogFragment getSheetFragment() {
        Fragment f = getParentFragment();
        while (f != null && !(f instanceof COUIBottomSheetDialogFragment)) {
            f = f.getParentFragment();
        }
        return (COUIBottomSheetDialogFragment) f;
    }

    @Nullable
    private COUIBottomSheetDialog getSheetDialog() {
        COUIBottomSheetDialogFragment f = getSheetFragment();
        return f != null && f.getDialog() instanceof COUIBottomSheetDialog ? (COUIBottomSheetDialog) f.getDialog() : null;
    }

    /** The sheet's panel layout (drag handle, divider, button bar). */
    public COUIPanelContentLayout getDraggableLinearLayout() {
        COUIBottomSheetDialog dialog = getSheetDialog();
        return dialog != null ? dialog.getDragableLinearLayout() : null;
    }

    public void hideDragView() {
        COUIPanelContentLayout layout = getDraggableLinearLayout();
        if (layout != null) {
            layout.getDragView().setVisibility(View.INVISIBLE);
        }
    }

    public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialogOnKeyListener = listener;
        COUIBottomSheetDialog dialog = getSheetDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(listener);
        }
    }

    public void setPanelDragListener(COUIPanelDragListener listener) {
        panelDragListener = listener;
        COUIBottomSheetDialog dialog = getSheetDialog();
        if (dialog != null) {
            dialog.setPanelDragListener(listener);
        }
    }

    /** Closes the sheet this panel is shown in. */
    public void dismissPanel() {
        COUIBottomSheetDialogFragment f = getSheetFragment();
        if (f != null) {
            f.dismiss();
        }
    }
}
