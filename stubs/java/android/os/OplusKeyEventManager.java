// Stand-in for the phone maker's framework class android.os.OplusKeyEventManager (not in AOSP):
// keeps the key-event observers that apps register and hands them each key event that the
// system (here: a run or a test, through injectKeyEvent) reports.
package android.os;

import android.content.Context;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OplusKeyEventManager {
    public interface OnKeyEventObserver {
        void onKeyEvent(KeyEvent event);
    }

    /** The version of the observer interface this system offers; -1 would mean none. */
    public static final int VERSION = 1;

    private static final OplusKeyEventManager INSTANCE = new OplusKeyEventManager();

    private final Map<OnKeyEventObserver, Integer> observers = new LinkedHashMap<>();

    private OplusKeyEventManager() {
    }

    public static OplusKeyEventManager getInstance() {
        return INSTANCE;
    }

    public int getVersion() {
        return VERSION;
    }

    public synchronized boolean registerKeyEventObserver(Context context, OnKeyEventObserver observer, int eventTypes) {
        if (observer == null) {
            return false;
        }
        observers.put(observer, eventTypes);
        return true;
    }

    public synchronized boolean unregisterKeyEventObserver(Context context, OnKeyEventObserver observer) {
        return observers.remove(observer) != null;
    }

    /** Hands a key event, as the system reports it, to every registered observer. */
    public void injectKeyEvent(KeyEvent event) {
        List<OnKeyEventObserver> targets;
        synchronized (this) {
            targets = new ArrayList<>(observers.keySet());
        }
        for (OnKeyEventObserver observer : targets) {
            observer.onKeyEvent(event);
        }
    }
}
