/*
 * Builds the fence screens' notice, confirmation and message dialogs, and manages a single bottom
 * sheet holding a MainPanelFragment for the fence passed to the constructor. The sheet is
 * registered under TimeColorBottomSheetDialogFragment's simple class name. restoreBottomSheet uses
 * that tag to find a sheet left over from a recreated activity and rebuild it in changed-UI mode.
 * Both bottom-sheet methods cast the context to FenceEditActivity, so any other context throws
 * ClassCastException.
 */
package app.fence;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.coloros.melrelio.common.utils.NetworkUtils;
import com.coloros.melrelio.common.widget.dialog.AfCOUIBottomSheetDialogFragment;
import com.coloros.melrelio.common.widget.DialogViewKt;
import com.coloros.melrelio.map.FenceEditActivity;
import com.coloros.melrelio.map.MainPanelFragment;
import com.coloros.melrelio.map.TimeColorBottomSheetDialogFragment;
import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.melrelio.map.MapStrings;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

import res.AppStrings;
import theme.DialogThemeRes;

public class FenceDialogHelper {

    private final FenceSetData fenceData;
    private COUIBottomSheetDialogFragment bottomSheet = null;
    private MainPanelFragment panelFragment = null;

    public FenceDialogHelper(FenceSetData fenceData) {
        this.fenceData = fenceData;
    }

    /**
     * Shows a notice with one confirm button that only dismisses. A null activity is ignored. When
     * NetworkUtils.isActivityValid rejects the activity, the dialog is created but never shown.
     */
    public static void showAlert(Activity activity) {
        if (activity == null) {
            return;
        }
        Dialog dialog = new COUIAlertDialogBuilder(activity)
                .setTitle(AppStrings.noticeTitle)
                .setPositiveButton(AppStrings.noticeConfirm, null)
                .create();
        if (NetworkUtils.isActivityValid(activity)) {
            dialog.show();
        }
    }

    /**
     * Returns the dialog without showing it; the negative button only dismisses, while the
     * positive button runs listener.
     */
    public AlertDialog createConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        return new COUIAlertDialogBuilder(context)
                .setTitle(MapStrings.confirmTitle)
                .setMessage(MapStrings.confirmMessage)
                .setNegativeButton(MapStrings.confirmNegative, null)
                .setPositiveButton(MapStrings.confirmPositive, listener)
                .create();
    }

    /**
     * Shows the themed dialog first, then puts the resource text into the already visible dialog
     * through DialogViewKt, and returns it.
     */
    public AlertDialog showMessageDialog(Context context, int resId) {
        AlertDialog dialog = new COUIAlertDialogBuilder(context, DialogThemeRes.messageDialog)
                .show();
        DialogViewKt.setDialogText(dialog, context.getString(resId));
        return dialog;
    }

    /**
     * Rebuilds only a sheet that is still showing. A sheet that is found but hidden stays stored
     * in bottomSheet and is not replaced.
     */
    public void restoreBottomSheet(Context context) {
        bottomSheet = (COUIBottomSheetDialogFragment) ((FenceEditActivity) context).getSupportFragmentManager().findFragmentByTag(TimeColorBottomSheetDialogFragment.class.getSimpleName());
        if (bottomSheet != null && bottomSheet.getDialog() != null && bottomSheet.getDialog().isShowing()) {
            showBottomSheet(context, true);
        }
    }

    /**
     * Dismisses any tracked sheet before creating a new one, so at most one sheet is tracked at a
     * time. changeUiMode must not be null, because putBoolean unboxes it.
     */
    public void showBottomSheet(Context context, Boolean changeUiMode) {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        bottomSheet = new AfCOUIBottomSheetDialogFragment();
        panelFragment = new MainPanelFragment();
        Bundle bundle = new Bundle();
        // The panel fragment reads the fence and the UI mode from these two argument keys.
        bundle.putParcelable("FenceOneData", fenceData);
        bundle.putBoolean("ChangeUIMode", changeUiMode);
        panelFragment.setArguments(bundle);
        bottomSheet.setMainPanelFragment(panelFragment);
        bottomSheet.setIsShowInMaxHeight(true);
        bottomSheet.show(((FenceEditActivity) context).getSupportFragmentManager(), TimeColorBottomSheetDialogFragment.class.getSimpleName());
    }
}
