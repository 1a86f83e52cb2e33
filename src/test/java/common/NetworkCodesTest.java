package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.coloros.melrelio.common.utils.NetworkUtils;

import org.junit.Test;

public class NetworkCodesTest {
    @Test
    public void thrownUnreadableAndHttpFailuresAreNetworkErrorsButBusinessCodesAreNot() {
        assertTrue(NetworkUtils.isNetworkError(-1));
        assertTrue(NetworkUtils.isNetworkError(599));
        assertTrue(NetworkUtils.isNetworkError(404));
        assertFalse(NetworkUtils.isNetworkError(0));
        assertFalse(NetworkUtils.isNetworkError(6000003));
    }
}
