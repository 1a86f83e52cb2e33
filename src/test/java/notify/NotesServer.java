package notify;

import java.lang.reflect.Field;

import server.AppServer;

/**
 * One stand-in server for the notes tests, kept for the whole run: LeaveMessageRepository is a process-wide
 * singleton that keeps the API of the first server it met.
 */
final class NotesServer {
    private static AppServer server;

    private NotesServer() {
    }

    static synchronized AppServer get() throws Exception {
        if (server == null) {
            server = AppServer.start();
        } else {
            server.pointAppHere();
        }
        // The request key is agreed once per process; a server of an earlier test class has another key.
        Field initialized = com.coloros.familyguard.common.network.EncryptHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Field registered = app.crypto.CryptoManager.class.getDeclaredField("initialized");
        registered.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) registered.get(null)).set(false);
        return server;
    }
}
