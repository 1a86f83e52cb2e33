// Stand-in for the trace-log SDK's printer (the tag/message sink AppLog hands its lines to).
package logging;

public interface LogPrinter {
    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);
}
