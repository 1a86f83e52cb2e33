/*
 * Drives a loading dialog by posting messages to a Handler on the main looper, so building,
 * dismissing and the timeout toast run on the main thread in posting order. show queues a build
 * and arms a timeout of 60 * 1000 = 60000 ms. hide cancels both and queues a dismiss. If the
 * timeout fires first, the dialog is dismissed and a timeout toast appears.
 */
package app.webview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.coloros.melrelio.member.MemberStrings;

import dialog.LoadingDialogBuilder;

public class LoadingDialogController {
    private static final int DIALOG_BUILD = 101;
    private static final int DIALOG_DISMISS = 102;
    private static final int TOAST_HIDE = 103;
    private static final int LOADING_TIMEOUT = 60 * 1000;


    private Context context;
    private AlertDialog dialog = null;
    private LoadingDialogBuilder dialogBuilder = null;
    private View anchorView = null;
    private boolean visible = false;

    /**
     * The DIALOG_BUILD, DIALOG_DISMISS and TOAST_HIDE messages pending in this queue are the
     * controller's only scheduling state; show and hide inspect and remove them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DIALOG_BUILD:
                    buildDialog();
                    break;
                case DIALOG_DISMISS:
                    dismiss();
                    break;
                case TOAST_HIDE:
                    dismiss();
                    Toast.makeText(LoadingDialogController.this.context, LoadingDialogController.this.context.getString(MemberStrings.loadingTimeoutText), Toast.LENGTH_SHORT).show();
                    break;
                default:
            }
        }
    };

    public LoadingDialogController(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.dialogBuilder = new LoadingDialogBuilder(context, context.getString(MemberStrings.loadingText));
    }

    private void dismiss() {
        // When the anchor has left its window, dismiss is skipped, yet visible is still cleared.
        if (dialog != null && dialog.isShowing() && (anchorView != null && anchorView.isAttachedToWindow())) {
            dialog.dismiss();
        }
        visible = false;
    }

    private void buildDialog() {
        // A dialog is built only while the anchor is attached; otherwise dialog keeps its previous
        // value.
        if (dialogBuilder != null && (anchorView != null && anchorView.isAttachedToWindow())) {
            dialog = dialogBuilder.build();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        visible = true;
    }

    public void hide() {
        // A repeat hide while a dismiss is still queued is ignored.
        if (!handler.hasMessages(DIALOG_DISMISS)) {
            handler.removeMessages(DIALOG_BUILD);
            handler.removeMessages(TOAST_HIDE);
            handler.sendEmptyMessage(DIALOG_DISMISS);
        }
    }

    public void show() {
        // While a build is still queued, a repeat show is ignored and the timeout is not pushed
        // back. Once the build has run, another show re-arms a fresh 60-second timeout.
        if (!handler.hasMessages(DIALOG_BUILD)) {
            handler.removeMessages(DIALOG_DISMISS);
            handler.removeMessages(TOAST_HIDE);
            handler.sendEmptyMessage(DIALOG_BUILD);
            handler.sendEmptyMessageDelayed(TOAST_HIDE, LoadingDialogController.LOADING_TIMEOUT);
        }
    }
}
