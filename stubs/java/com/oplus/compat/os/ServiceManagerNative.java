// Stand-in for the phone maker's compat SDK (com.oplus.compat): looks a system service's binder
// up in the framework's service manager.
package com.oplus.compat.os;

import android.os.IBinder;
import android.os.ServiceManager;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

public final class ServiceManagerNative {
    private ServiceManagerNative() {
    }

    public static IBinder getService(String name) throws UnSupportedApiVersionException {
        return ServiceManager.getService(name);
    }
}
