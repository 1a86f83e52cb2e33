package com.heytap.compat.hardware.camera2;

import android.hardware.camera2.CameraManager;
import android.os.IBinder;

import com.calvofen.inner.hardware.camera2.CameraManagerWrapper;
import com.heytap.compat.annotation.Oem;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;

/**
 * Access ColorOS android.hardware.camera2.CameraManager.
 */
public class CameraManagerNative {

    /**
     * This class only holds static helpers and cannot be instantiated.
     */
    private CameraManagerNative() {
    }

    /**
     * Add authorization result info to cameraservice.
     *
     * @param cameraManager  The camera manager.
     * @param uid            The UID.
     * @param pid            The PID.
     * @param camOpMode      Authorization type.
     * @param extraInfo      Authorization extra info.
     */
    @Oem
    public static void addAuthResultInfo(CameraManager cameraManager,
            int uid, int pid, int camOpMode, String extraInfo)
            throws UnSupportedApiVersionException {
        // Unlike the Grey helpers, failures are not caught here: before Q this throws, and errors
        // from the wrapper reach the caller.
        if(VersionUtils.isQ()){
            CameraManagerWrapper.addAuthResultInfo(cameraManager, uid, pid, camOpMode, extraInfo);
        }else {
            throw new UnSupportedApiVersionException("Not supported before Q");
        }
    }

    /**
     * Set death recipient to cameraservice.
     *
     * @param cameraManager  The camera manager.
     * @param token          The binder object.
     */
    @Oem
    public static void setDeathRecipient(CameraManager cameraManager,
            IBinder token) throws UnSupportedApiVersionException {
        // Same rule as addAuthResultInfo: Q only, with no fallback to the platform CameraManager
        // before it.
        if(VersionUtils.isQ()){
            CameraManagerWrapper.setDeathRecipient(cameraManager, token);
        }else {
            throw new UnSupportedApiVersionException("Not supported before Q");
        }

    }
}
