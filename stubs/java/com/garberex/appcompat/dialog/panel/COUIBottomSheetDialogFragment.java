// Stand-in for the COUI widget kit's bottom sheet dialog fragment under its older package
// (dialog.panel), with the obfuscated names its callers use: a(panel) sets the main panel,
// a(boolean) whether the sheet can be dragged.
package com.garberex.appcompat.dialog.panel;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class COUIBottomSheetDialogFragment extends com.garberex.appcompat.panel.COUIBottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(requireContext(), getTheme());
        dialog.getBehavior().setDraggable(isDraggable());
        // The panel fragment brings its own drag handle.
        dialog.getDragableLinearLayout().getDragView().setVisibility(android.view.View.GONE);
        return dialog;
    }

    public void a(com.garberex.appcompat.panel.COUIPanelFragment fragment) {
        setMainPanelFragment(fragment);
    }

    public void a(boolean draggable) {
        setDraggable(draggable);
    }
}
