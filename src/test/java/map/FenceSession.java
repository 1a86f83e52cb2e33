package map;

import com.google.gson.JsonObject;

import common.ServerSession;

import server.AppServer;

/** The set-up that the fence screens' tests share: the guardian signed in on an online phone, a member's fence saved. */
public final class FenceSession {
    private FenceSession() {
    }

    /**
     * On a new install, online, the guardian consents and signs in from the launcher (the app's start after consent
     * gives AMap its privacy consent), with [member]'s fence [id] named [name] on the server (days as a bit set).
     */
    public static void guardianWithFence(AppServer server, int id, String member, String name, int radius, int days,
            String start, String end) throws Exception {
        ServerSession.signIn("parent-1");
        JsonObject fence = new JsonObject();
        fence.addProperty("id", id);
        fence.addProperty("clientUserId", member);
        fence.addProperty("name", name);
        fence.addProperty("positionName", name + " road");
        fence.addProperty("position", "31.2,121.5");
        fence.addProperty("radius", radius);
        fence.addProperty("repeatDayOfWeek", days);
        fence.addProperty("startTime", "2026-01-05 " + start);
        fence.addProperty("endTime", "2026-01-05 " + end);
        server.table("fences").add(fence);
    }
}
