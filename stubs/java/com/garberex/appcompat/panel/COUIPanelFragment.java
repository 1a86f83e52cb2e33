// Stand-in for the COUI widget kit's panel fragment: the page shown inside a
// COUIBottomSheetDialogFragment. Its view is a panel layout (drag handle, a toolbar over a content
// container (contentResId) that subclasses fill in initView, and a button bar); it reaches the sheet
// it is shown in (key listener, outside touches, back) through its parent fragment.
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
    private COUIPanelContentLayout panelLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        panelLayout = new COUIPanelContentLayout(inflater.getContext());
        LinearLayout body = new LinearLayout(inflater.getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        toolbar = new COUIToolbar(inflater.getContext());
        body.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(contentResId);
        contentView = content;
        body.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panelLayout.setContent(body);
        return panelLayout;
    }

    /**
     * Shows the panel's button bar: left (button2), centre (button3) and right (button1) buttons,
     * each only if its text is set.
     */
    public void setBottomButtonBar(String leftText, View.OnClickListener leftListener, String centerText,
            View.OnClickListener centerListener, String rightText, View.OnClickListener rightListener) {
        COUIPanelContentLayout layout = getDraggableLinearLayout();
        if (layout == null) {
            return;
        }
        if (leftText != null) {
            layout.setButton(android.R.id.button2, leftText, leftListener);
        }
        if (centerText != null) {
            layout.setButton(android.R.id.button3, centerText, centerListener);
        }
        if (rightText != null) {
            layout.setButton(android.R.id.button1, rightText, rightListener);
        }
    }

    private android.widget.Button shownButton(int id) {
        COUIPanelContentLayout layout = getDraggableLinearLayout();
        if (layout == null) {
            return null;
        }
        android.widget.Button b = layout.getBtnBarLayout().findViewById(id);
        return b != null && b.getVisibility() == View.VISIBLE ? b : null;
    }

    public android.widget.Button getLeftButton() {
        return shownButton(android.R.id.button2);
    }

    public android.widget.Button getCenterButton() {
        return shownButton(android.R.id.button3);
    }

    public android.widget.Button getRightButton() {
        return shownButton(android.R.id.button1);
    }

    /** Fills the panel after the subclass's onViewCreated, whose set-up (view model, toolbar) initView reads. */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initView(getView());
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

    /** Called when the sheet shows this panel: a toolbar the panel kept out of sight while it was made shows now. */
    public void onShow(Boolean isShowOnFirstPanel) {
        showOnFirstPanel = isShowOnFirstPanel;
        if (toolbar != null && toolbar.getVisibility() == View.INVISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
        }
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

    /** Puts this toolbar in the panel's toolbar place. */
    public void setToolbar(COUIToolbar newToolbar) {
        if (newToolbar == toolbar) {
            return;
        }
        if (toolbar != null && toolbar.getParent() instanceof ViewGroup && newToolbar != null) {
            ViewGroup parent = (ViewGroup) toolbar.getParent();
            int index = parent.indexOfChild(toolbar);
            parent.removeView(toolbar);
            if (newToolbar.getParent() instanceof ViewGroup) {
                ((ViewGroup) newToolbar.getParent()).removeView(newToolbar);
            }
            parent.addView(newToolbar, index);
        }
        toolbar = newToolbar;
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

    /**
     * The panel layout (drag handle, content, divider, button bar): this panel's own view, or the
     * sheet's when a subclass made its own view.
     */
    public COUIPanelContentLayout getDraggableLinearLayout() {
        if (panelLayout != null) {
            return panelLayout;
        }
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
}
