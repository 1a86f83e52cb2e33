package notify;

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
        return server;
    }
}
