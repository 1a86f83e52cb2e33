/*
 * Singleton LogAdaptor subclass, constructed with the name ServiceVerifyKit and the argument 1.
 */
package logging;

import com.huawei.appgallery.log.LogAdaptor;

public class ServiceVerifyLog extends LogAdaptor {

    public static final ServiceVerifyLog INSTANCE = new ServiceVerifyLog();

    private ServiceVerifyLog() {
        super("ServiceVerifyKit", 1);
    }
}
