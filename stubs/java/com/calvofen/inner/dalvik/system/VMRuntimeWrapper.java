// Stand-in for the phone maker's inner-API wrappers (com.calvofen.inner): the runtime's facts,
// from dalvik.system.VMRuntime.
package com.calvofen.inner.dalvik.system;

import dalvik.system.VMRuntime;

public final class VMRuntimeWrapper {
    private final VMRuntime runtime;

    private VMRuntimeWrapper(VMRuntime runtime) {
        this.runtime = runtime;
    }

    public static VMRuntimeWrapper getRuntime() {
        return new VMRuntimeWrapper(VMRuntime.getRuntime());
    }

    public boolean is64Bit() {
        return runtime.is64Bit();
    }

    public static String getCurrentInstructionSet() {
        return VMRuntime.getCurrentInstructionSet();
    }
}
