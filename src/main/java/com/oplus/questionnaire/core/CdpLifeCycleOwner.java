/*
 * LifecycleOwner whose state is driven by whoever holds it. Callers move it through states via
 * getLifecycleRegistry, and observers added through getLifecycle see those same transitions.
 */
package com.oplus.questionnaire.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class CdpLifeCycleOwner implements LifecycleOwner {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public final LifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
