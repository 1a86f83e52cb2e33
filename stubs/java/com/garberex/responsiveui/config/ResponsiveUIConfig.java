// Stand-in for the responsive-UI kit's configuration holder: one per application; its UI status
// (FOLD below 600dp of smallest width, UNFOLD from there) follows each configuration change it is
// told of.
package com.garberex.responsiveui.config;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ResponsiveUIConfig {

    private static ResponsiveUIConfig instance;
    private final MutableLiveData<UIConfig.Status> uiStatus = new MutableLiveData<>();

    private ResponsiveUIConfig(Context context) {
        uiStatus.setValue(statusOf(context.getResources().getConfiguration()));
    }

    public static synchronized ResponsiveUIConfig getDefault(Context context) {
        if (instance == null) {
            instance = new ResponsiveUIConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private static UIConfig.Status statusOf(Configuration config) {
        if (config.smallestScreenWidthDp == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
            return UIConfig.Status.UNKNOWN;
        }
        return config.smallestScreenWidthDp >= 600 ? UIConfig.Status.UNFOLD : UIConfig.Status.FOLD;
    }

    public LiveData<UIConfig.Status> getUiStatus() {
        return uiStatus;
    }

    public void onActivityConfigChanged(Configuration config) {
        UIConfig.Status status = statusOf(config);
        if (status != uiStatus.getValue()) {
            uiStatus.setValue(status);
        }
    }
}
