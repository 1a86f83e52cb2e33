package notify;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.google.gson.JsonObject;

import common.ServerSession;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import server.AppServer;

/** The mailbox tests' setup: the server's mailbox for "parent-9" (family 77) and "parent-9" signed in. */
final class Mailbox {
    private Mailbox() {
    }

    /** Ann's and Cid's guard messages and a note of Bob's on the server; "parent-9" of family 77 signed in. */
    static AppServer serveAndSignIn() throws Exception {
        AppServer server = NotesServer.get();
        server.table("mailbox").clear();
        server.table("mailbox").add(message("m1", 1, "Ann", 1_700_000_000_000L));
        server.table("mailbox").add(message("m2", 3, "Bob", 1_700_000_100_000L));
        server.table("mailbox").add(message("m3", 1, "Cid", 1_700_000_200_000L));

        ServerSession.signIn("parent-9");
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> state.saveLastLoginTime(77L, c));
        return server;
    }

    private static JsonObject message(String id, int msgType, String sender, long time) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", id);
        msg.addProperty("receiverUserId", "parent-9");
        msg.addProperty("msgType", msgType);
        msg.addProperty("senderUserId", "child-" + id);
        msg.addProperty("senderUsername", sender);
        msg.addProperty("instructionId", "i-" + id);
        msg.addProperty("instructionType", 100000);
        msg.addProperty("instructionStatus", 1);
        msg.addProperty("beenRead", false);
        msg.addProperty("createTime", time);
        return msg;
    }
}
