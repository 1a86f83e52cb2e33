// Stand-in for the update agent's (SAU) start-up update check, under the name its compiled code
// gives it (com.coloros.sauaar.c.d.a, the check's builder): a(context, theme), a(color) for the
// dialog's content text colour, a() to build the check, and the check's a() to run it. The check
// asks the update agent (sau.SauAppUpdateAgent, which knows only the updates offered to it) about
// the app's own package: with an update it shows a dialog in the given theme (version, description,
// an update button that downloads it); without one it shows nothing.
package com.coloros.sauaar.c.d;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import sau.SauAppUpdateAgent;

public class a {
    private final Context context;
    private final int theme;
    private Integer contentTextColor;

    public a(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /** Sets the dialog's content text colour. */
    public a a(int color) {
        this.contentTextColor = color;
        return this;
    }

    /** Builds the check. */
    public Check a() {
        return new Check(context, theme, contentTextColor);
    }

    public static final class Check {
        private final Context context;
        private final int theme;
        private final Integer contentTextColor;

        Check(Context context, int theme, Integer contentTextColor) {
            this.context = context;
            this.theme = theme;
            this.contentTextColor = contentTextColor;
        }

        /** Runs the check; returns the dialog shown for an update, or null when there is none. */
        public AlertDialog a() {
            final SauAppUpdateAgent agent = SauAppUpdateAgent.getInstance(context);
            final String packageName = context.getPackageName();
            if (!agent.hasUpdate(packageName)) {
                return null;
            }
            AlertDialog.Builder builder = theme != 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
            AlertDialog dialog = builder.setTitle(agent.getApkVersionName(packageName))
                    .setMessage(agent.getDescription(packageName))
                    .setPositiveButton(android.R.string.ok, (d, which) -> agent.downloadUpdate(packageName))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            if (contentTextColor != null) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null) {
                    message.setTextColor(contentTextColor);
                }
            }
            return dialog;
        }
    }
}
