/*
 * Gives callers reflective access to a resource-manager helper class, and holds a table of public
 * static int codes for scenes, actions, burst types and time spans. getInstance refuses when
 * VersionUtils.isQ() is false. Otherwise it lazily builds one cached wrapper around the object
 * returned by the target's getInstance. getLocalSignature calls the target directly and does not
 * need that wrapper. Every reflective failure, including the pre-Q refusal raised inside
 * getLocalSignature's try block, reaches the caller as UnSupportedApiVersionException with the
 * original Throwable as its cause.
 */
package com.heytap.compat.orms;

import com.heytap.compat.annotation.Oem;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;
import com.heytap.reflect.RefClass;
import com.heytap.reflect.RefMethod;

@SuppressWarnings("All")
public class OplusResourceManagerHelperNative {


    /**
     * Scene codes run from 0 to 21 with no gaps. These fields are static but not final, so any
     * caller can reassign them at runtime.
     */
    @Oem
    public static int SCENE_NORMAL = 0;

    @Oem
    public static int SCENE_MUSIC = 1;

    @Oem
    public static int SCENE_CAMERA = 2;

    @Oem
    public static int SCENE_BROWSER = 3;

    @Oem
    public static int SCENE_LIGHT_GAME = 4;

    @Oem
    public static int SCENE_HEAVY_GAME = 5;

    @Oem
    public static int SCENE_BENCHMARK = 6;

    @Oem
    public static int SCENE_VIDEO = 7;

    @Oem
    public static int SCENE_LISTVIEW = 8;

    @Oem
    public static int SCENE_GALLERY = 9;

    @Oem
    public static int SCENE_NAVIGATION = 10;

    @Oem
    public static int SCENE_EBOOK = 11;

    @Oem
    public static int SCENE_LAUNCHER = 12;

    @Oem
    public static int SCENE_BOOT = 13;

    @Oem
    public static int SCENE_IO = 14;

    @Oem
    public static int SCENE_SUPERAPP = 15;

    @Oem
    public static int SCENE_POWERSAVE = 16;

    @Oem
    public static int SCENE_ORIGINAL = 17;

    @Oem
    public static int SCENE_SUPERGAME = 18;

    @Oem
    public static int SCENE_OPTIMGAME = 19;

    @Oem
    public static int SCENE_HEAVY_GPU = 20;

    @Oem
    public static int SCENE_BEAUTY_CAMERA = 21;

    /**
     * The TIME_ values are milliseconds, as their comments say: TIME_LAUNCH 2000 is 2 s and
     * TIME_MAX is 10 * 60 * 1000 = 600000 ms, well inside int range.
     */
    @Oem
    public static int TIME_LAUNCH = 2000; // 2S

    @Oem
    public static int TIME_PRE_LAUNCH = 150; //150ms

    @Oem
    public static int TIME_ANIMATION = 600; //600ms

    @Oem
    public static int TIME_ANIMATION_100 = 100; //100ms

    @Oem
    public static int TIME_ANIMATION_300 = 300; //300ms

    @Oem
    public static int TIME_ANIMATION_500 = 500; //500ms

    @Oem
    public static int TIME_INSTALLATION = 30 * 1000; //30s

    @Oem
    public static int TIME_MAX = 10 * 60 * 1000; //10min

    @Oem
    public static int TIME_DEX2OAT = 20 * 1000; //20s

    @Oem
    public static int TIME_BURST = 199; //ms

    @Oem
    public static int TIME_BM = 50; //ms

    /**
     * 100 * 1000 gives 100000 ms, or 100 s, the largest TIME_ value after TIME_MAX.
     */
    @Oem
    public static int TIME_SERVICE_DELAY = 100 * 1000; //ms

    @Oem
    public static int BURST_TYPE_GC = 1;

    @Oem
    public static int BURST_TYPE_LM = 2;

    /**
     * Action codes start at 1, not 0, and jump from 22 to 26, so 23 to 25 have no constant here.
     */
    @Oem
    public static int ACTION_NONE = 1;

    @Oem
    public static int ACTION_AUDIO_PLAYBACK = 2;

    @Oem
    public static int ACTION_DOWNLOAD = 3;

    @Oem
    public static int ACTION_VIDEO_PLAYBACK = 4;

    @Oem
    public static int ACTION_PREVIEW = 5;

    @Oem
    public static int ACTION_VIDEO_ENCODING = 6;

    @Oem
    public static int ACTION_SCROLLING_V = 7;

    @Oem
    public static int ACTION_SCROLLING_H = 8;

    @Oem
    public static int ACTION_RESUME = 9;

    @Oem
    public static int ACTION_PRE_LAUNCH = 10;

    @Oem
    public static int ACTION_ANIMATION = 11;

    @Oem
    public static int ACTION_IO = 12;

    @Oem
    public static int ACTION_LAUNCH = 13;

    @Oem
    public static int ACTION_SNAPSHOT = 14;

    @Oem
    public static int ACTION_INSTALLATION = 15;

    @Oem
    public static int ACTION_AGAINST_IDLE = 16;

    @Oem
    public static int ACTION_BURST_GC = 17;

    @Oem
    public static int ACTION_BURST_LM = 18;

    @Oem
    public static int ACTION_BURST_ANR = 19;


    @Oem
    public static int ACTION_BURST_BM = 20;

    @Oem
    public static int ACTION_IDLE = 21;

    @Oem
    public static int ACTION_LAUNCH1 = 22;

    @Oem
    public static int ACTION_REG_NETWORK = 26;

    @Oem
    public static int ACTION_LAUNCH_GPU_CPU = 27;

    @Oem
    public static int ACTION_INSTALLATION_PRO = 28;

    @Oem
    public static int ACTION_LAUNCH_PRO = 29;

    /**
     * This is a boxed Boolean, so it can hold null, and unboxing a null into boolean would throw
     * NullPointerException.
     */
    @Oem
    public static Boolean ORMS_STATICS_ON = false;

    /**
     * Target object from the reflective getInstance call, set once by the private constructor.
     */
    private Object mOppoResourceManagerHelper;

    @Oem
    public static String VERSION = "V1_0";

    private OplusResourceManagerHelperNative(Object oppoResourceManagerHelper) {
        mOppoResourceManagerHelper = oppoResourceManagerHelper;
    }

    /**
     * Cached wrapper, read and written only in getInstanceInternal. That method is reached only
     * through the synchronized getInstance, so creation happens under the class lock.
     */
    private static OplusResourceManagerHelperNative sInstance = null;

    @Oem
    public synchronized static OplusResourceManagerHelperNative getInstance()
            throws UnSupportedApiVersionException {
        // Pre-Q devices are rejected here, before any reflection, so no instance is ever created
        // on them.
        if (!VersionUtils.isQ()) {
            throw new UnSupportedApiVersionException("Not supported before Q");
        }
        return getInstanceInternal();
    }

    private static OplusResourceManagerHelperNative getInstanceInternal()
            throws UnSupportedApiVersionException {
        try {
            // If the reflective call throws, sInstance stays null and the next getInstance tries
            // again. A wrapper that was built is returned on every later call.
            if (sInstance == null) {
                sInstance = new OplusResourceManagerHelperNative(ReflectInfo.getInstance.callWithException((Object[]) null));
            }
            return sInstance;
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    @Oem
    public static String getLocalSignature() throws UnSupportedApiVersionException {
        try {
            // This is thrown inside the try, so the catch below wraps it in a second
            // UnSupportedApiVersionException.
            if (!VersionUtils.isQ()) {
                throw new UnSupportedApiVersionException("Not supported before Q");
            }
            return ReflectInfo.getLocalSignature.callWithException(null);
        } catch (Throwable throwable) {
            throw new UnSupportedApiVersionException(throwable);
        }
    }

    /**
     * Reflection handles for the target class. Nothing in this class assigns getInstance or
     * getLocalSignature, so the calls above depend on RefClass.load, run when TYPE initialises, to
     * have bound them.
     */
    private static class ReflectInfo {

        public static Class<?> TYPE = RefClass.load(ReflectInfo.class, "com.oppo.orms.OppoResourceManagerHelper");

        public static RefMethod<Object> getInstance;
        public static RefMethod<String> getLocalSignature;

    }

}
