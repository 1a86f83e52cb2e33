// Stand-in for the phone maker's inner-API wrappers (com.calvofen.inner): camera authorisations
// that a system app records for other apps' camera use (uid, pid, mode, extra), kept per camera
// manager until the holder of the death token dies.
package com.calvofen.inner.hardware.camera2;

import android.hardware.camera2.CameraManager;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CameraManagerWrapper {
    public static final class AuthResultInfo {
        public final int uid;
        public final int pid;
        public final int camOpMode;
        public final String extraInfo;

        AuthResultInfo(int uid, int pid, int camOpMode, String extraInfo) {
            this.uid = uid;
            this.pid = pid;
            this.camOpMode = camOpMode;
            this.extraInfo = extraInfo;
        }
    }

    private static final Map<CameraManager, List<AuthResultInfo>> AUTH = new WeakHashMap<>();

    private CameraManagerWrapper() {
    }

    public static void addAuthResultInfo(CameraManager manager, int uid, int pid, int camOpMode, String extraInfo) {
        synchronized (AUTH) {
            List<AuthResultInfo> list = AUTH.get(manager);
            if (list == null) {
                list = new ArrayList<>();
                AUTH.put(manager, list);
            }
            list.add(new AuthResultInfo(uid, pid, camOpMode, extraInfo));
        }
    }

    public static void setDeathRecipient(final CameraManager manager, IBinder token) {
        IBinder.DeathRecipient recipient = () -> {
            synchronized (AUTH) {
                AUTH.remove(manager);
            }
        };
        try {
            token.linkToDeath(recipient, 0);
        } catch (RemoteException e) {
            // the holder is already gone
            recipient.binderDied();
        }
    }

}
