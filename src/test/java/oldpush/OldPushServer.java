package oldpush;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.function.Supplier;

import server.AppServer;
import server.OldClientEndpoints;

/** Test support of the older push path's tests: the states the phone reported, and a wait with the main looper run. */
final class OldPushServer {
    private OldPushServer() {
    }

    /** The state [status] reported for the instruction, or null. */
    static JsonObject state(AppServer server, int instructionId, int status) {
        for (JsonObject row : server.table(OldClientEndpoints.INSTRUCTION_STATES).toArray(new JsonObject[0])) {
            if (row.get("instructionId").getAsInt() == instructionId && row.get("status").getAsInt() == status) {
                return row;
            }
        }
        return null;
    }

    /** Runs the main looper until [value] gives something (10 s at most). */
    static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        T found = null;
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            found = value.get();
            if (found == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        assertNotNull(found);
        return found;
    }
}
