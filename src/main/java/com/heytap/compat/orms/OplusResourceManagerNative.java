/*
 * Reaches a resource-manager object through reflection, letting callers send it notifications,
 * scenes, display state, actions, bursts, flings and signature actions, and read its state strings
 * and perf-data results. getInstance runs only when VersionUtils.isQ() holds and lazily caches one
 * wrapper around the object returned by the target's getInstance. Each instance method passes that
 * object as the receiver, together with its own arguments unchanged, to a RefMethod held in
 * ReflectInfo. Every method repeats the isQ check inside its try block, so that refusal and any
 * reflective failure both surface as UnSupportedApiVersionException wrapping the original
 * Throwable.
 */
package com.heytap.compat.orms;

import android.view.MotionEvent;

import com.heytap.compat.annotation.Oem;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;
import com.heytap.reflect.MethodName;
import com.heytap.reflect.RefClass;
import com.heytap.reflect.RefMethod;

@SuppressWarnings("all")
public class OplusResourceManagerNative {

    /**
     * Receiver for every reflective call in this class. It is fixed at construction and never
     * reassigned.
     */
    private Object mOppoResourceManager;

    private OplusResourceManagerNative(Object oppoResourceManager) {
        mOppoResourceManager = oppoResourceManager;
    }

    /**
     * Cached wrapper, guarded by the class lock because only the synchronized getInstance reaches
     * getInstanceInternal.
     */
    private static OplusResourceManagerNative sInstance = null;

    @Oem
    public synchronized static OplusResourceManagerNative getInstance()
            throws UnSupportedApiVersionException {
        if (!VersionUtils.isQ()) {
            throw new UnSupportedApiVersionException("should not be invoked before Q");
        }
        return getInstanceInternal();
    }

    private static OplusResourceManagerNative getInstanceInternal()
            throws UnSupportedApiVersionException {
        try {
            // A failure leaves sInstance null, so a later call retries. Once set, the same wrapper
            // is returned on every call.
            if (sInstance == null) {
                sInstance = new OplusResourceManagerNative(
                        ReflectInfo.getInstance.callWithException((Object[]) null));
            }
            return sInstance;
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    /**
     * Forwards all six values, in order, to the overload bound as (int, int, long, int, int, int).
     * rttduration is the only long, which matches notificationOfSixParams.
     */
    @Oem
    public void ormsSetNotification(int tid, int tgid, long rttduration, int scene,
            int rttnum, int minuse)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            ReflectInfo.notificationOfSixParams
                    .callWithException(mOppoResourceManager, tid, tgid, rttduration, scene, rttnum,
                            minuse);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    @Oem
    public void ormsSetNotification(int tid, int tgid)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            ReflectInfo.notificationOfTwoParams.callWithException(mOppoResourceManager, tid, tgid);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    @Oem
    public void ormsSetScene(int spid, String scene_string)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            ReflectInfo.ormsSetScene.callWithException(mOppoResourceManager, spid, scene_string);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    @Oem
    public void ormsSetDisplayState(int state)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            ReflectInfo.ormsSetDisplayState.callWithException(mOppoResourceManager, state);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    /**
     * The action code and timeout pass through unchanged. Nothing here checks their range, so the
     * target receives exactly what the caller gave.
     */
    @Oem
    public void ormsSetAction(int action, int timeout)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            ReflectInfo.ormsSetAction.callWithException(mOppoResourceManager, action, timeout);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    @Oem
    public void ormsSetBurst(int type, int time, int reserve)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            ReflectInfo.ormsSetBurst.callWithException(mOppoResourceManager, type, time, reserve);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    /**
     * The Boolean from isOrmsOK is unboxed on return. A null result would throw
     * NullPointerException, which the catch turns into UnSupportedApiVersionException.
     */
    @Oem
    public boolean isOrmsOK()
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            return ReflectInfo.isOrmsOK.callWithException(mOppoResourceManager);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    @Oem
    public String ormsGetHighPerfModeState()
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            return ReflectInfo.ormsGetHighPerfModeState.callWithException(mOppoResourceManager);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    @Oem
    public String ormsGetPMState()
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            return ReflectInfo.ormsGetPMState.callWithException(mOppoResourceManager);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    /**
     * The ten ints are forwarded in their declared order. The Integer result is unboxed, so a null
     * return also ends up as UnSupportedApiVersionException.
     */
    @Oem
    public int ormsSetPerfData(int type, int value, int minfreq, int big, int little, int bigroup,
            int litroup, int taskbigroup, int stuncynum, int ormsperftime)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            return ReflectInfo.ormsSetPerfData.callWithException(mOppoResourceManager, type, value,
                    minfreq, big, little, bigroup, litroup, taskbigroup, stuncynum, ormsperftime);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    /**
     * Same unboxing path as ormsSetPerfData, with the receiver as the only argument.
     */
    @Oem
    public int ormsClrPerfData()
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            return ReflectInfo.ormsClrPerfData.callWithException(mOppoResourceManager);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    /**
     * orms_action is forwarded as the single argument, and the Integer result is unboxed the same
     * way as in ormsSetPerfData.
     */
    @Oem
    public int ormsSetScenePerfData(int orms_action)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            return ReflectInfo.ormsSetScenePerfData
                    .callWithException(mOppoResourceManager, orms_action);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    /**
     * The MotionEvent and flag go to the target in that order. No result is read, so the raw
     * ormsSendFling handle is enough.
     */
    @Oem
    public void ormsSendFling(MotionEvent scene_ev, int flag)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            ReflectInfo.ormsSendFling.callWithException(mOppoResourceManager, scene_ev, flag);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    @Oem
    public void ormsSetSignatureAction(int action, int pid, String pkgName)
            throws UnSupportedApiVersionException {
        try {
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            ReflectInfo.ormsSetSignatureAction
                    .callWithException(mOppoResourceManager, action, pid, pkgName);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    private static class ReflectInfo {

        public static Class<?> TYPE = RefClass
                .load(ReflectInfo.class, "com.oppo.orms.OppoResourceManager");

        /**
         * Typed handles return their declared result from callWithException. The raw RefMethod
         * fields below serve only the wrapper methods that return void.
         */
        public static RefMethod<Object> getInstance;
        public static RefMethod<String> ormsGetHighPerfModeState;
        public static RefMethod<String> ormsGetPMState;
        public static RefMethod<Boolean> isOrmsOK;
        public static RefMethod<Integer> ormsClrPerfData;
        public static RefMethod<Integer> ormsSetScenePerfData;
        public static RefMethod<Integer> ormsSetPerfData;
        @MethodName(name = "ormsSetNotification", params = {int.class, int.class})
        public static RefMethod notificationOfTwoParams;
        @MethodName(name = "ormsSetNotification", params = {int.class, int.class, long.class,
                int.class, int.class, int.class})
        public static RefMethod notificationOfSixParams;
        public static RefMethod ormsSetScene;
        public static RefMethod ormsSetDisplayState;
        public static RefMethod ormsSetAction;
        public static RefMethod ormsSetBurst;
        public static RefMethod ormsSendFling;
        public static RefMethod ormsSetSignatureAction;
    }
}
