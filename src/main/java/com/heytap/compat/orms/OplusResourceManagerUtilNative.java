/*
 * Reaches a resource-manager utility object through reflection in order to read its PM state
 * string. getInstance refuses when VersionUtils.isQ() is false, then caches one wrapper around the
 * target's getInstance result. ormsGetPMState repeats the isQ check and calls the target on that
 * object, wrapping any Throwable as UnSupportedApiVersionException.
 */
package com.heytap.compat.orms;

import com.heytap.compat.annotation.Oem;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;
import com.heytap.reflect.RefClass;
import com.heytap.reflect.RefMethod;

@SuppressWarnings("all")
public class OplusResourceManagerUtilNative {

    private Object mOppoResourceManagerUtil;

    private OplusResourceManagerUtilNative(Object oppoResourceManagerUtil) {
        mOppoResourceManagerUtil = oppoResourceManagerUtil;
    }

    private static OplusResourceManagerUtilNative sInstance = null;

    @Oem
    public synchronized static OplusResourceManagerUtilNative getInstance()
            throws UnSupportedApiVersionException {
        if (!VersionUtils.isQ()) {
            throw new UnSupportedApiVersionException("should not be invoked before Q");
        }
        return getInstanceInternal();
    }

    private static OplusResourceManagerUtilNative getInstanceInternal()
            throws UnSupportedApiVersionException {

        // Here the null check sits outside the try, unlike in the other two classes, so only the
        // reflective creation is wrapped. A failure still leaves sInstance null, so a later call
        // retries.
        if (sInstance == null) {
            try {
                sInstance = new OplusResourceManagerUtilNative(
                        ReflectInfo.getInstance.callWithException((Object[]) null));
            } catch (Throwable throwable) {
                throw new UnSupportedApiVersionException(throwable);
            }

        }
        return sInstance;
    }

    @Oem
    public String ormsGetPMState()
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            return ReflectInfo.ormsGetPMState.callWithException(mOppoResourceManagerUtil);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    private static class ReflectInfo {

        public static Class<?> TYPE = RefClass
                .load(ReflectInfo.class, "com.oppo.orms.OppoResourceManagerUtil");

        public static RefMethod<Object> getInstance;
        public static RefMethod<String> ormsGetPMState;
    }
}
