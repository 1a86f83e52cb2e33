// Stand-in for the trace-log SDK's client view: the logger as AppLog sees it, a source of its printer.
package logging;

public interface LogClient {
    LogPrinter getPrinter();
}
