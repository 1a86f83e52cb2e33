// Stand-in for the phone maker's framework class android.app.ColorStatusBarManager (not in AOSP):
// whether the top window is full screen, i.e. it hides the status bar; the same as
// OplusStatusBarManager, under the older name.
package android.app;

public class ColorStatusBarManager extends OplusStatusBarManager {
    public ColorStatusBarManager() {
    }
}
