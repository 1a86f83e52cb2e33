// Stand-in for the phone maker's app-switch service (com.calvofen.app): tells registered observers when a
// watched package or activity of this process comes to or leaves the foreground. The same service as
// com.oplus.app's under its older name: each observer is registered there through a hand-on that passes
// the events on in this package's types.
package com.calvofen.app;

import android.content.Context;

import com.oplus.app.OplusAppEnterInfo;
import com.oplus.app.OplusAppExitInfo;
import com.oplus.app.OplusAppSwitchManager;

import java.util.HashMap;
import java.util.Map;

public class ColorAppSwitchManager {
    public interface OnAppSwitchObserver {
        void onActivityEnter(ColorAppEnterInfo info);

        void onActivityExit(ColorAppExitInfo info);

        void onAppEnter(ColorAppEnterInfo info);

        void onAppExit(ColorAppExitInfo info);
    }

    private static final ColorAppSwitchManager INSTANCE = new ColorAppSwitchManager();

    private final Map<OnAppSwitchObserver, OplusAppSwitchManager.OnAppSwitchObserver> handOns = new HashMap<>();

    public static ColorAppSwitchManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer,
            ColorAppSwitchConfig config) {
        OplusAppSwitchManager.OnAppSwitchObserver handOn = handOns.get(observer);
        if (handOn == null && observer != null) {
            handOn = handOn(observer);
        }
        if (!OplusAppSwitchManager.getInstance().registerAppSwitchObserver(context, handOn, config)) {
            return false;
        }
        handOns.put(observer, handOn);
        return true;
    }

    public synchronized boolean unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
        return OplusAppSwitchManager.getInstance().unregisterAppSwitchObserver(context, handOns.remove(observer));
    }

    private static OplusAppSwitchManager.OnAppSwitchObserver handOn(final OnAppSwitchObserver observer) {
        return new OplusAppSwitchManager.OnAppSwitchObserver() {
            @Override
            public void onActivityEnter(OplusAppEnterInfo info) {
                observer.onActivityEnter(new ColorAppEnterInfo(info.targetName, info.firstStart));
            }

            @Override
            public void onActivityExit(OplusAppExitInfo info) {
                observer.onActivityExit(new ColorAppExitInfo(info.targetName));
            }

            @Override
            public void onAppEnter(OplusAppEnterInfo info) {
                observer.onAppEnter(new ColorAppEnterInfo(info.targetName, info.firstStart));
            }

            @Override
            public void onAppExit(OplusAppExitInfo info) {
                observer.onAppExit(new ColorAppExitInfo(info.targetName));
            }
        };
    }
}
