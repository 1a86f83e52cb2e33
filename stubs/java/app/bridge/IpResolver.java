// Stand-in for the RTC engine's ICE server name resolver (app.bridge.IpResolver): tells literal
// IPv4 addresses from names and resolves a name to an address through the system resolver.
package app.bridge;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public class IpResolver {
    public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private final Context context;

    public IpResolver(Context context) {
        this.context = context;
    }

    /** The host's first address, or null when it doesn't resolve. */
    public String resolve(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException | SecurityException e) {
            return null;
        }
    }
}
