package oldpush;

import account.Phone;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;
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

    /** Runs the main looper until [value] gives something; returns it. */
    static <T> T await(Supplier<T> value) {
        AtomicReference<T> found = new AtomicReference<>();
        try {
            Phone.until(() -> {
                found.set(value.get());
                return found.get() != null;
            });
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return found.get();
    }
}
