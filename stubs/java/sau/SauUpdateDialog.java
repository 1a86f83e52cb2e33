// Stand-in for the phone maker's update agent (SAU): the update dialog. It shows the update that
// the agent holds for the activity's package (version and description) with a button that
// downloads it; for an app that is up to date it shows nothing.
package sau;

import android.app.Activity;
import android.app.AlertDialog;

public final class SauUpdateDialog {
    private SauUpdateDialog() {
    }

    public static final class Builder {
        private final Activity activity;
        private final int theme;
        private int updateMethod;

        public Builder(Activity activity, int theme) {
            this.activity = activity;
            this.theme = theme;
        }

        public Builder setUpdateMethod(int method) {
            this.updateMethod = method;
            return this;
        }

        public Builder useDefaultStyle() {
            return this;
        }

        public AlertDialog show() {
            final SauAppUpdateAgent agent = SauAppUpdateAgent.getInstance(activity);
            final String packageName = activity.getPackageName();
            AlertDialog.Builder builder = theme != 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
            if (!agent.hasUpdate(packageName)) {
                // Up to date: nothing to offer, nothing shown.
                return null;
            }
            builder.setTitle(agent.getApkVersionName(packageName))
                    .setMessage(agent.getDescription(packageName))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> agent.downloadUpdate(packageName))
                    .setNegativeButton(android.R.string.cancel, null);
            return builder.show();
        }
    }
}
