// Stand-in for the responsive-UI kit's configuration holder under its obfuscated name (config.a):
// f(context) = getDefault, m() = UI status, o(config) = configuration changed.
package com.garberex.responsiveui.config;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.LiveData;

public class a_2 {

    private final ResponsiveUIConfig config;

    private a_2(ResponsiveUIConfig config) {
        this.config = config;
    }

    public static a_2 f(Context context) {
        return new a_2(ResponsiveUIConfig.getDefault(context));
    }

    public LiveData<UIConfig.Status> m() {
        return config.getUiStatus();
    }

    public void o(Configuration newConfig) {
        config.onActivityConfigChanged(newConfig);
    }
}
