/*
 * Gives version-dependent access to the runtime's bitness and instruction set. Where
 * VersionUtils.isQ holds it delegates to VMRuntimeWrapper, otherwise where isL holds it calls
 * VMRuntime directly, and any other version throws UnSupportedApiVersionException. getRuntime
 * wraps whichever runtime object the version selects, and is64Bit repeats the same check in the
 * same order to read the matching field. Every method catches any Throwable, logs it and returns a
 * fallback value instead of throwing.
 */
package com.heytap.compat.dalvik.system;

import com.calvofen.inner.dalvik.system.VMRuntimeWrapper;
import com.heytap.compat.annotation.Grey;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;

import dalvik.system.VMRuntime;

/**
 * Access ColorOS dalvik.system.VMRuntime
 */
public class VMRuntimeNative {
    private static final String TAG = "VMRuntimeNative";
    /**
     * Only one of these two fields is set, by the constructor that getRuntime picks; the other
     * stays null.
     */
    private VMRuntimeWrapper mVMRuntimeWrapper;
    private VMRuntime mVMRuntime;

    private VMRuntimeNative(VMRuntimeWrapper impl) {
        mVMRuntimeWrapper = impl;
    }

    private VMRuntimeNative(VMRuntime impl) {
        mVMRuntime = impl;
    }

    @Grey
    public static VMRuntimeNative getRuntime() {
        try {
            if (VersionUtils.isQ()) {
                return new VMRuntimeNative(VMRuntimeWrapper.getRuntime());
            } else if (VersionUtils.isL()) {
                return new VMRuntimeNative(VMRuntime.getRuntime());
            } else {
                throw new UnSupportedApiVersionException();
            }
        } catch (Throwable e) {
            android.util.Log.e(TAG, e.toString());
            // Callers get null when the version is unsupported or the lookup throws, so they must
            // check before calling is64Bit.
            return null;
        }
    }

    @Grey
    public boolean is64Bit() {
        try {
            if (VersionUtils.isQ()) {
                return mVMRuntimeWrapper.is64Bit();
            } else if (VersionUtils.isL()) {
                return mVMRuntime.is64Bit();
            } else {
                throw new UnSupportedApiVersionException();
            }
        } catch (Throwable e) {
            android.util.Log.e(TAG, e.toString());
            // A false result also means the call failed, not only that the runtime is 32-bit.
            return false;
        }
    }

    @Grey
    public static String getCurrentInstructionSet() {
        try {
            if (VersionUtils.isQ()) {
                return VMRuntimeWrapper.getCurrentInstructionSet();
            } else if (VersionUtils.isL()) {
                return VMRuntime.getCurrentInstructionSet();
            } else {
                throw new UnSupportedApiVersionException();
            }
        } catch (Throwable e) {
            android.util.Log.e(TAG, e.toString());
            return null;
        }
    }
}
