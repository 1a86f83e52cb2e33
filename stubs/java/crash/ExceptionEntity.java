// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): one caught crash as the SDK's exception
// collector (com.oplus.nearx.track.g) hands it to the registered recorder (com.oplus.nearx.track.a_2).
package crash;

import properties.KvProperties;

public final class ExceptionEntity {
    private final long moduleId;
    private final String moduleVersion;
    private final String threadName;
    private final String exception;
    private final long time;
    private final KvProperties kvProperties;

    public ExceptionEntity(long moduleId, String moduleVersion, String threadName, String exception, long time,
            KvProperties kvProperties) {
        this.moduleId = moduleId;
        this.moduleVersion = moduleVersion;
        this.threadName = threadName;
        this.exception = exception;
        this.time = time;
        this.kvProperties = kvProperties;
    }

    public long getModuleId() {
        return moduleId;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public String getThreadName() {
        return threadName;
    }

    /** The crash's stack trace as text. */
    public String getException() {
        return exception;
    }

    public long getTime() {
        return time;
    }

    public KvProperties getKvProperties() {
        return kvProperties;
    }
}
