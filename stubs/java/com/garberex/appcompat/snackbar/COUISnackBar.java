// Stand-in for the COUI widget kit's snack bar: a Material Snackbar under a view, shown for a time
// in milliseconds, with an optional action; the status listener (f_2) hears when it is shown and
// dismissed. make and w create one; setOnAction / y / z set the action; show / A show it.
package com.garberex.appcompat.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class COUISnackBar {

    /** Told when the snack bar is dismissed (a) and shown (b). */
    public interface f_2 {
        void a(COUISnackBar snackbar);

        void b(COUISnackBar snackbar);
    }

    private final Snackbar snackbar;
    private f_2 statusListener;

    private COUISnackBar(View view, CharSequence text, int durationMs) {
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setDuration(durationMs);
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar sb) {
                if (statusListener != null) {
                    statusListener.b(COUISnackBar.this);
                }
            }

            @Override
            public void onDismissed(Snackbar sb, int event) {
                if (statusListener != null) {
                    statusListener.a(COUISnackBar.this);
                }
            }
        });
    }

    public static COUISnackBar make(View view, CharSequence text, int durationMs) {
        return new COUISnackBar(view, text, durationMs);
    }

    public static COUISnackBar w(View view, CharSequence text, int durationMs) {
        return make(view, text, durationMs);
    }

    public void setOnAction(CharSequence actionText, View.OnClickListener listener) {
        snackbar.setAction(actionText, listener);
    }

    public void y(int actionTextRes, View.OnClickListener listener) {
        snackbar.setAction(actionTextRes, listener);
    }

    public void z(CharSequence actionText, View.OnClickListener listener) {
        setOnAction(actionText, listener);
    }

    public void setOnStatusChangeListener(f_2 listener) {
        statusListener = listener;
    }

    public void show() {
        snackbar.show();
    }

    public void A() {
        show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }
}
