// Stand-in for the NearX UI kit's panel pull-up listener: told by NearBottomSheetBehavior while an
// expanded panel is pulled further up (returns the panel's bottom padding now), when it is let go
// (with that padding) and when the gesture is cancelled.
package com.heytap.nearx.uikit.widget.panel;

public interface NearPanelPullUpListener {

    int onDragging(int dy, int pullUpdy);

    void onReleased(int currentPaddingBottom);

    void onCancel();
}
