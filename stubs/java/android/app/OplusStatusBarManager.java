// Stand-in for the phone maker's framework class android.app.OplusStatusBarManager (not in AOSP):
// whether the top window is full screen, i.e. it hides the status bar.
package android.app;

import android.view.View;
import android.view.WindowManager;

public class OplusStatusBarManager {
    public OplusStatusBarManager() {
    }

    @SuppressWarnings("deprecation")
    public boolean getTopIsFullscreen() {
        Activity top = OplusActivityManager.resumedActivity();
        if (top == null || top.getWindow() == null) {
            return false;
        }
        WindowManager.LayoutParams lp = top.getWindow().getAttributes();
        return (lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                || (top.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }
}
