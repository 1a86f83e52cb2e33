/*
 * Shows a looping loading animation in the spinner dialog base and adjusts taps and sizing after
 * the dialog is shown. onCreate inflates the rotating layout and pads the body by the cancelable
 * flag, which only the three-argument constructor sets. When cancelable, it adds a Cancel button
 * that forwards to the stored listener. show() makes the parent panel wrap its content with a
 * minimum width. Taps on the panel and title then do nothing, and taps on the surrounding frame
 * dismiss the dialog while cancelOnTouchOutside is true. Window attach and detach call into the
 * animation view; attach also fixes a cancelable dialog's custom panel height once.
 */
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oplus.anim.EffectiveAnimationView;

import coui.support.appcompat.R;

public class COUIRotatingSpinnerDialog extends COUISpinnerDialog {
    private LinearLayout bodyLayout;
    /**
     * Read by the frame click listener installed in show(); kept in step by
     * setCanceledOnTouchOutside.
     */
    private boolean cancelOnTouchOutside = true;
    private boolean cancelable = false;
    private DialogInterface.OnCancelListener cancelListener;
    private EffectiveAnimationView progressView;
    /**
     * Both views are looked up in show() on first use and cached, so later shows reuse them and
     * replace their click listeners.
     */
    private ViewGroup parentPanel = null;
    private TextView titleView = null;

    public COUIRotatingSpinnerDialog(Context context) {
        super(context);
    }

    public COUIRotatingSpinnerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public COUIRotatingSpinnerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        super(context);
        this.cancelable = cancelable;
        this.cancelListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.coui_progress_dialog_rotating, null);
        this.bodyLayout = view.findViewById(R.id.body);
        this.progressView = view.findViewById(R.id.progress);
        Resources res = getContext().getResources();
        if (this.cancelable) {
            this.bodyLayout.setPadding(0, res.getDimensionPixelSize(R.dimen.coui_loading_dialog_padding_top), 0, res.getDimensionPixelSize(R.dimen.coui_loading_cancelable_dialog_padding_bottom));
        } else {
            this.bodyLayout.setPadding(0, res.getDimensionPixelSize(R.dimen.coui_loading_dialog_padding_top), 0, res.getDimensionPixelSize(R.dimen.coui_loading_dialog_padding_bottom));
        }
        setView(view);
        if (this.cancelable) {
            // -1 is DialogInterface.BUTTON_POSITIVE. The click forwards to cancelListener and does
            // not call cancel() itself.
            setButton(-1, getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (COUIRotatingSpinnerDialog.this.cancelListener != null) {
                        COUIRotatingSpinnerDialog.this.cancelListener.onCancel(dialog);
                    }
                }
            });
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Dialog.show() creates the content on its first call, so the panel and title lookups
        // below must come after it.
        super.show();
        if (this.parentPanel == null) {
            this.parentPanel = (ViewGroup) findViewById(R.id.parentPanel);
        }
        ViewGroup viewGroup = this.parentPanel;
        if (viewGroup != null) {
            ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
            // -2 is WRAP_CONTENT. The minimum width adds the panel's own padding; for example, a
            // 200px dimension with 24px padding on each side gives 248px.
            params.width = -2;
            this.parentPanel.setLayoutParams(params);
            this.parentPanel.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.coui_loading_dialog_min_width) + this.parentPanel.getPaddingLeft() + this.parentPanel.getPaddingRight());
            // Consumes clicks on the panel so they do not reach the outer layout.
            this.parentPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // The parent is cast to FrameLayout, so any other parent type throws
            // ClassCastException. Taps outside the panel reach this listener, which calls
            // dismiss() and not cancel(), so the cancel listener is not run.
            FrameLayout fullLayout = (FrameLayout) this.parentPanel.getParent();
            if (fullLayout != null) {
                fullLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (COUIRotatingSpinnerDialog.this.cancelOnTouchOutside && COUIRotatingSpinnerDialog.this.isShowing()) {
                            COUIRotatingSpinnerDialog.this.dismiss();
                        }
                    }
                });
            }
        }
        if (this.titleView == null) {
            this.titleView = (TextView) findViewById(R.id.alertTitle);
        }
        TextView textView = this.titleView;
        if (textView != null) {
            // An empty listener makes the title clickable, so taps on it are consumed here.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup viewGroup = this.parentPanel;
        // Needs parentPanel already found by show() and a cancelable dialog; otherwise no height
        // is fixed.
        if (viewGroup != null && this.cancelable) {
            viewGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself on its first call, so it runs only once per
                    // attach.
                    COUIRotatingSpinnerDialog.this.parentPanel.getViewTreeObserver().removeOnPreDrawListener(this);
                    View customPanel = COUIRotatingSpinnerDialog.this.parentPanel.findViewById(R.id.customPanel);
                    View custom = COUIRotatingSpinnerDialog.this.parentPanel.findViewById(R.id.custom);
                    if (!(customPanel == null || custom == null)) {
                        ViewGroup.LayoutParams layoutParams = customPanel.getLayoutParams();
                        // Only a WRAP_CONTENT (-2) height is replaced, with the custom view's
                        // measured height, which fixes the panel's size. Returning false cancels
                        // this draw pass so the next pass uses the new height.
                        if (layoutParams != null && layoutParams.height == -2) {
                            layoutParams.height = custom.getHeight();
                            customPanel.setLayoutParams(layoutParams);
                        }
                    }
                    return false;
                }
            });
        }
        EffectiveAnimationView effectiveAnimationView = this.progressView;
        if (effectiveAnimationView != null) {
            effectiveAnimationView.b();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EffectiveAnimationView effectiveAnimationView = this.progressView;
        if (effectiveAnimationView != null) {
            effectiveAnimationView.e();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Also kept locally because outside taps are handled by the frame listener from show(),
        // which reads this field instead of the base dialog's flag.
        this.cancelOnTouchOutside = cancel;
    }
}
