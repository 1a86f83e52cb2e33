// Stand-in for the trace-log SDK's options: the provider of the ids a log upload is filed under.
package tracelog;

public final class LoggerOptions {
    private LoggerOptions() {
    }

    public interface OpenIdProvider {
        String getGuid();

        String getOuid();

        String getDuid();
    }
}
