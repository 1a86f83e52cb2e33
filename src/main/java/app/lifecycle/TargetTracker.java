/*
 * Keeps a weakly keyed set of Target2 objects and relays each start, stop and destroy event to
 * every target in the set at that moment. addTarget, removeTarget and clearTargets change
 * membership; clearing stops the relaying but calls nothing on the removed targets.
 */
package app.lifecycle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import target.Target2;
import util.Util;

/**
 * Tracks targets and forwards lifecycle events to them.
 */
@SuppressWarnings("rawtypes")
public final class TargetTracker implements LifecycleListener {
    /**
     * Backed by a WeakHashMap, so a target that nothing else strongly references can drop out
     * without removeTarget. Adding the same target twice keeps one entry.
     */
    private final Set<Target2<?>> targets = Collections.newSetFromMap(new WeakHashMap<Target2<?>, Boolean>());

    @Override
    public void onDestroy() {
        // Loops over Util.snapshot of the set rather than the live set.
        for (Target2<?> target : Util.snapshot(targets)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (Target2<?> target : Util.snapshot(targets)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target2<?> target : Util.snapshot(targets)) {
            target.onStop();
        }
    }

    /**
     * Stops tracking all targets.
     */
    public void clearTargets() {
        targets.clear();
    }

    /**
     * Returns a copy of the current targets.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public List<Target2<?>> getTargets() {
        return Util.snapshot(targets);
    }

    public void addTarget(@NonNull Target2<?> target) {
        targets.add(target);
    }

    public void removeTarget(@NonNull Target2<?> target) {
        targets.remove(target);
    }
}
