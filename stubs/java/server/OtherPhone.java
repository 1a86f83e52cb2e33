// Stand-in for the other phone of a screen share, as the screen-share signalling stand-in (ShareScreenEndpoints)
// plays it for a run: the share's peer, with its own media engine (the RTC engine stand-in) in the share's room.
// A run calls it where a user of the other phone would act: answer an invite (the service reports the answer and
// the phone enters the room) or refuse it, be already waiting in the room of an invite it sent, send data, gestures
// and role answers over the session, and leave. What reaches it from this phone (data, gestures, role requests and answers)
// is kept.
package server;

import android.accessibilityservice.GestureDescription;

import com.google.gson.JsonObject;
import com.oplus.ortc.StatsReport;
import com.oplus.ortc.remoteassistance.Assistance;
import com.oplus.ortc.remoteassistance.AssistanceListener;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OtherPhone implements AssistanceListener {
    /** The other phone's media engine. */
    public final Assistance engine = Assistance.createEngine(null, this);
    /** The data this phone sent it over the session. */
    public final List<String> data = new CopyOnWriteArrayList<>();
    /** The gestures this phone sent it (remote control). */
    public final List<GestureDescription> gestures = new CopyOnWriteArrayList<>();
    /** The role changes this phone asked of it (isCentral). */
    public final List<Boolean> roleRequests = new CopyOnWriteArrayList<>();
    /** This phone's answers to its role changes (isCentral). */
    public final List<Boolean> roleAnswers = new CopyOnWriteArrayList<>();
    /** The link of the SMS invite it sent (invites). */
    public String link;
    private volatile boolean connected;

    private static final List<OtherPhone> PHONES = new CopyOnWriteArrayList<>();

    private OtherPhone() {
        PHONES.add(this);
    }

    /** Every other phone of the run hangs up (a run's end). */
    public static void hangUpAll() {
        for (OtherPhone phone : PHONES) {
            phone.leave();
        }
    }

    /**
     * The invitee answers this phone's last invite (apply): the service reports it answered (status 6) and the
     * invitee's phone enters the invite's room.
     */
    public static OtherPhone answer(AppServer server) {
        return inRoom(reply(server, 6).get("roomId").getAsString());
    }

    /** The invitee refuses this phone's last invite (apply): the service reports it refused (status 5). */
    public static void refuse(AppServer server) {
        reply(server, 5);
    }

    /** The service reports [status] for this phone's last invite; returns the invite's room. */
    private static JsonObject reply(AppServer server, int status) {
        List<JsonObject> applies = server.table("assistance_apply");
        JsonObject room = applies.get(applies.size() - 1).getAsJsonObject("room");
        JsonObject result = new JsonObject();
        result.addProperty("instructionId", room.get("instructionId").getAsString());
        result.addProperty("status", status);
        result.addProperty("extra", "");
        server.table("assistance_result").add(result);
        return room;
    }

    /**
     * The other phone ([mobile]) invites this phone by SMS to a share of kind [isMaster] (1: to watch its screen,
     * 8: to share this phone's screen with it): the service opens a room, keeps the invite behind the SMS's link (as
     * msgVerify answers it) and the other phone waits in the room. [link] is the link the SMS holds.
     */
    public static OtherPhone invites(AppServer server, String mobile, int isMaster) {
        long id = server.nextId();
        JsonObject invite = new JsonObject();
        invite.addProperty("roomId", "room-" + id);
        invite.addProperty("mobile", mobile);
        invite.addProperty("instructionId", String.valueOf(id));
        invite.addProperty("statusInstructionId", String.valueOf(server.nextId()));
        invite.addProperty("observerResolution", "1080x2400");
        invite.addProperty("isMaster", isMaster);
        invite.addProperty("pushMillis", System.currentTimeMillis());
        server.table("assistance_invites").add(invite);
        OtherPhone phone = inRoom("room-" + id);
        phone.link = server.url() + "/s/" + id + "?roomInfoLink="
                + URLEncoder.encode(server.url() + "/assistance/room/" + id, StandardCharsets.UTF_8);
        return phone;
    }

    /** The phone that sent an invite to [room] waits there for this phone. */
    public static OtherPhone inRoom(String room) {
        OtherPhone phone = new OtherPhone();
        phone.engine.enterRoom(room, "other-phone", null);
        return phone;
    }

    /** Whether this phone is in the room with it (the media connected). */
    public boolean connected() {
        return connected;
    }

    /** Sends [message] (the session's data format) to this phone. */
    public void send(String message) {
        engine.sendData(message);
    }

    /** Hangs up: the phone leaves the room. */
    public void leave() {
        PHONES.remove(this);
        engine.exitRoom("");
        engine.destroy();
    }

    @Override public void onServerInfo(Assistance.ServerInfo serverInfo) { }
    @Override public void onCapturerStoped() { }
    @Override public void onSignatureError(String errMsg) { }
    @Override public void onError(ErrorReason reason) { }
    @Override public void onConnectionChanged(ConnectionState state) {
        connected = state == ConnectionState.MEDIA_CONNECTED;
    }
    @Override public void onPoorNetwork() { }
    @Override public void onRequestChangeRole(boolean isCentral) {
        roleRequests.add(isCentral);
    }
    @Override public void onResponseChangeRole(boolean isCentral) {
        roleAnswers.add(isCentral);
    }
    @Override public void onRoleChangeSuccess() { }
    @Override public void onStatsReady(StatsReport[] report) { }
    @Override public void onPeerReady() { }
    @Override public void onRemoteData(String message) {
        data.add(message);
    }
    @Override public void onRemoteEvent(GestureDescription gd) {
        gestures.add(gd);
    }
    @Override public void onRemoteDisconnected() {
        connected = false;
    }
    @Override public void onAssistanceDestroyed() { }
    @Override public void onPrivacyWindowUnsupported() { }
    @Override public void onSystemAudioUnsupported(int appUid) { }
}
