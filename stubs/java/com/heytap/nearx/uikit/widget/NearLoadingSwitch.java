// Stand-in for the NearX UI kit's loading switch: a NearSwitch that, when tapped, starts loading
// instead of flipping; it flips when the loading is stopped. The listener hears both ends.
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NearLoadingSwitch extends NearSwitch {

    public interface OnLoadingStateChangedListener {
        void onStartLoading();

        void onStopLoading();
    }

    private OnLoadingStateChangedListener loadingListener;
    private boolean loading;

    public NearLoadingSwitch(Context context) {
        super(context);
    }

    public NearLoadingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearLoadingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
        loadingListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** A tap starts loading; the switch flips when the loading stops. */
    @Override
    public void toggle() {
        startLoading();
    }

    public void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        if (loadingListener != null) {
            loadingListener.onStartLoading();
        }
    }

    public void stopLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        setChecked(!isChecked());
        if (loadingListener != null) {
            loadingListener.onStopLoading();
        }
    }
}
