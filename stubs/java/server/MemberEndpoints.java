// Stand-in for the app server's member endpoints (part of the app-server stand-in, see AppServer): security
// events that a guarded phone uploads and the handling results of them, and the order and hidden set of a
// member's detail cards that a guardian saves and reads back; the battery level, versions and instruction handling
// states that phones report; kept in memory. Also a member as a fellow member sees it (basic-info: the member's row
// of FamilyEndpoints with the name, phone (as a guardian changed it, else the account's), battery and versions
// stored here, the brand of the phone the member last signed in from), the name a member gives another
// (edit-nickname: the member's name in the family), the manager's handing on of the role and removal of a member,
// a guardian's request that a member share data (notify-share: at most once a day per member, sent to the member's
// phone as instruction 161210), what a member shares with each guardian (data-share: the kinds as bits, which
// basic-info answers the guardian with), a member's battery as a fellow member asks for it (the level the member's
// phone last uploaded; with none yet, "waiting" while the phone is asked with instruction 202007), and the health
// data a guarded phone uploads (the latest per user; with none yet, a guardian's read asks the phone with instruction
// 252001 and waits until the phone reports it executed (6) or failed (7), then answers its success as the phone
// reported it; the read that finds the query failed answers the failure, and a later read asks the phone again; it
// never answers a polling timeout).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

public final class MemberEndpoints implements AppServer.Module {
    /** Table of the security events received from guarded phones. */
    public static final String SECURITY_EVENTS = "security_events";
    /** Table of the handling results ("call-backs") of security events. */
    public static final String SECURITY_HANDLED = "security_event_handled";
    /** Table of the detail-card orders saved per family and member ({familyId, clientUserId, contentOrder}). */
    public static final String CONTENT_ORDERS = "content_orders";
    /** Table of the battery levels guarded phones upload ({userId, electricity}, the latest per user). */
    public static final String BATTERY = "member_battery";
    /** Table of the versions and usable content each phone reports ({userId, osVersion, appVersion, usableContent}). */
    public static final String VERSIONS = "member_versions";
    /** Table of the handling states phones report for instructions ({instructionId, status, userId}). */
    public static final String INSTRUCTION_STATES = "instruction_states";
    /** Table of the share requests guardians sent ({observerUserId, clientUserId, time}). */
    public static final String SHARE_REQUESTS = "member_share_requests";
    /** Table of what members share with guardians ({clientUserId, observerUserId, subscribeContent, fitnessSubscribe}). */
    public static final String SHARES = "member_shares";
    /** Table of the health data guarded phones upload ({userId, ...the upload}, the latest per user). */
    public static final String HEALTH = "member_health";
    /** Table of the failed health queries whose failure a guardian's read has answered ({instructionId}). */
    public static final String HEALTH_FAILURES_TOLD = "member_health_failures_told";
    /** The instructions sent to phones (the instruction store's table). */
    static final String INSTRUCTIONS = "instructions";
    private static final long DAY = 86_400_000L;

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/security/v1/client/upload", call -> {
            JsonArray events = call.body().getAsJsonArray("securityVOList");
            JsonObject result = new JsonObject();
            int count = 0;
            if (events != null) {
                for (JsonElement event : events) {
                    JsonObject stored = event.getAsJsonObject().deepCopy();
                    stored.addProperty("uploader", call.user());
                    server.table(SECURITY_EVENTS).add(stored);
                    count++;
                }
            }
            result.addProperty("code", 0);
            result.addProperty("msg", "stored");
            result.addProperty("data", count);
            return result;
        });
        server.route("POST", "/core/security/v1/client/call-back", call -> {
            JsonObject handled = call.body().deepCopy();
            handled.addProperty("handler", call.user());
            server.table(SECURITY_HANDLED).add(handled);
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.addProperty("msg", "stored");
            result.addProperty("data", handled.get("instructionId").getAsString());
            return result;
        });
        server.route("POST", "/receiver/member/v1/client/electricity-upload", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(BATTERY).removeIf(old -> call.user().equals(old.get("userId").getAsString()));
            server.table(BATTERY).add(row);
            return null;
        });
        server.route("POST", "/core/member/v1/modify-version", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(VERSIONS).removeIf(old -> call.user().equals(old.get("userId").getAsString()));
            server.table(VERSIONS).add(row);
            return true;
        });
        server.route("POST", "/core/instruction/v1/status/update", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(INSTRUCTION_STATES).add(row);
            return null;
        });
        server.route("POST", "/core/member/v4/second/basic-info", call -> {
            JsonObject member = member(server, call.body().get("familyId").getAsLong(),
                    str(call.body(), "clientUserId"));
            if (member == null) {
                throw new AppServer.BizError(6001002, "not a member of this family");
            }
            String userId = str(member, "userId");
            JsonObject info = new JsonObject();
            info.addProperty("familyId", str(member, "familyId"));
            info.addProperty("userId", userId);
            info.addProperty("username", str(member, "userName"));
            info.addProperty("avatarUrl", str(member, "avatarUrl"));
            JsonObject account = row(server, FamilyEndpoints.ACCOUNTS, "userId", userId);
            info.addProperty("accountName", account == null ? "" : str(account, "mobile"));
            JsonObject phone = row(server, "member_phones", "clientUserId", userId);
            if (phone != null) {
                info.addProperty("phone", str(phone, "phone"));
            } else if (account != null) {
                info.addProperty("phone", str(account, "mobile"));
            }
            JsonObject battery = row(server, BATTERY, "userId", userId);
            info.addProperty("electricity", battery == null ? "" : str(battery, "electricity"));
            JsonObject share = share(server, userId, call.user());
            info.addProperty("subscribeContent", share == null ? 0 : share.get("subscribeContent").getAsInt());
            info.addProperty("sharedFitness", share == null || !share.has("fitnessSubscribe") ? 0
                    : share.get("fitnessSubscribe").getAsInt());
            JsonObject versions = row(server, VERSIONS, "userId", userId);
            if (versions != null && versions.has("usableContent")) {
                info.addProperty("usableContent", versions.get("usableContent").getAsInt());
            }
            info.addProperty("osVersion", versions == null ? "" : str(versions, "osVersion"));
            info.addProperty("isChild", "CHILD".equals(str(member, "classifyByAge")));
            if (member.has("guardianUserId")) {
                info.addProperty("guardianUserId", str(member, "guardianUserId"));
            }
            JsonObject login = row(server, "member_logins", "userId", userId);
            info.addProperty("brand", login == null ? "" : str(login, "brand"));
            return info;
        });
        server.route("POST", "/core/family-group/v1/member/edit-nickname", call -> {
            JsonObject body = call.body();
            long familyId = body.get("familyId").getAsLong();
            if (member(server, familyId, call.user()) == null) {
                throw new AppServer.BizError(6001002, "not a member of this family");
            }
            JsonObject member = member(server, familyId, str(body, "targetUserId"));
            if (member == null) {
                throw new AppServer.BizError(6001002, "no such member");
            }
            member.addProperty("userName", str(body, "username"));
            return null;
        });
        server.route("POST", "/core/family-group/v1/manager/transfer-authority", call -> {
            JsonObject family = managed(server, call.user());
            long familyId = family.get("familyId").getAsLong();
            JsonObject next = member(server, familyId, str(call.body(), "memberId"));
            if (next == null) {
                throw new AppServer.BizError(6001002, "no such member");
            }
            JsonObject manager = member(server, familyId, call.user());
            manager.addProperty("isManager", false);
            manager.addProperty("role", 0);
            next.addProperty("isManager", true);
            next.addProperty("role", 1);
            family.addProperty("managerUserId", str(next, "userId"));
            return null;
        });
        server.route("POST", "/core/family-group/v1/manager/remove-member", call -> {
            JsonObject family = managed(server, call.user());
            long familyId = family.get("familyId").getAsLong();
            String memberId = str(call.body(), "memberId");
            if (memberId.equals(call.user())) {
                throw new AppServer.BizError(6001003, "the manager hands the role on before leaving");
            }
            return server.table(FamilyEndpoints.MEMBERS).removeIf(row -> row.get("familyId").getAsLong() == familyId
                    && memberId.equals(str(row, "userId")));
        });
        server.route("POST", "/core/member/v1/observer/notify-share", call -> {
            String client = str(call.body(), "clientUserId");
            JsonObject family = FamilyEndpoints.familyOf(server, call.user());
            if (family == null || member(server, family.get("familyId").getAsLong(), client) == null) {
                throw new AppServer.BizError(6001002, "not a member of the caller's family");
            }
            long now = System.currentTimeMillis();
            synchronized (server.table(SHARE_REQUESTS)) {
                for (JsonObject sent : server.table(SHARE_REQUESTS)) {
                    long left = sent.get("time").getAsLong() + DAY - now;
                    if (call.user().equals(str(sent, "observerUserId")) && client.equals(str(sent, "clientUserId"))
                            && left > 0) {
                        JsonObject wait = new JsonObject();
                        wait.addProperty("remainingTime", left);
                        return new AppServer.Coded(6008007, wait);
                    }
                }
                JsonObject request = new JsonObject();
                request.addProperty("observerUserId", call.user());
                request.addProperty("clientUserId", client);
                request.addProperty("time", now);
                server.table(SHARE_REQUESTS).add(request);
            }
            JsonObject sender = member(server, family.get("familyId").getAsLong(), call.user());
            JsonObject data = new JsonObject();
            data.addProperty("observerUserId", call.user());
            data.addProperty("clientUserId", client);
            JsonObject instruction = new JsonObject();
            instruction.addProperty("instructionId", String.valueOf(server.nextId()));
            instruction.addProperty("receiverUserId", client);
            instruction.addProperty("type", 161210);
            instruction.addProperty("familyId", family.get("familyId").getAsLong());
            instruction.addProperty("senderUserId", call.user());
            instruction.addProperty("senderUsername", sender == null ? "" : str(sender, "userName"));
            instruction.addProperty("senderData", data.toString());
            server.table(INSTRUCTIONS).add(instruction);
            JsonObject answer = new JsonObject();
            answer.addProperty("remainingTime", DAY);
            return answer;
        });
        server.route("POST", "/core/member/v1/second/electricity", call -> {
            long familyId = call.body().get("familyId").getAsLong();
            String client = str(call.body(), "clientUserId");
            JsonObject member = member(server, familyId, client);
            if (member == null) {
                throw new AppServer.BizError(6001002, "not a member of this family");
            }
            JsonObject answer = new JsonObject();
            JsonObject battery = row(server, BATTERY, "userId", client);
            if (battery != null) {
                answer.addProperty("electricity", str(battery, "electricity"));
                answer.addProperty("delayMillis", 0L);
                return answer;
            }
            synchronized (server.table(INSTRUCTIONS)) {
                if (!asked(server, client, 202007)) {
                    JsonObject sender = member(server, familyId, call.user());
                    JsonObject instruction = new JsonObject();
                    instruction.addProperty("instructionId", String.valueOf(server.nextId()));
                    instruction.addProperty("receiverUserId", client);
                    instruction.addProperty("type", 202007);
                    instruction.addProperty("familyId", familyId);
                    instruction.addProperty("senderUserId", call.user());
                    instruction.addProperty("senderUsername", sender == null ? "" : str(sender, "userName"));
                    server.table(INSTRUCTIONS).add(instruction);
                }
            }
            answer.addProperty("waitting", true);
            answer.addProperty("delayMillis", 1000L);
            return answer;
        });
        AppServer.Handler shareData = call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("clientUserId", call.user());
            synchronized (server.table(SHARES)) {
                JsonObject old = share(server, call.user(), str(row, "observerUserId"));
                server.table(SHARES).remove(old);
                server.table(SHARES).add(row);
            }
            return null;
        };
        server.route("POST", "/core/member/v1/client/data-share", shareData);
        server.route("POST", "/follow/v1/client/data-share", shareData);
        server.route("POST", "/receiver/fitness/v1/client/upload-all", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            synchronized (server.table(HEALTH)) {
                server.table(HEALTH).removeIf(old -> call.user().equals(str(old, "userId")));
                server.table(HEALTH).add(row);
            }
            return null;
        });
        // A guardian reads a member's health data: what the member's phone last uploaded, when the member shares
        // health data with this guardian (else nothing), and the health query to that phone (queryLimitDetail):
        // waiting until the phone reports it executed or failed. A phone that has uploaded nothing is asked; once a
        // read has answered that the query failed, the next read asks the phone again.
        server.route("POST", "/core/fitness/v1/observer/list-all", call -> {
            String client = str(call.body(), "clientUserId");
            JsonObject share = share(server, client, call.user());
            JsonObject answer = new JsonObject();
            if (share == null || !share.has("fitnessSubscribe") || share.get("fitnessSubscribe").getAsInt() == 0) {
                return answer;
            }
            for (JsonObject row : server.table(HEALTH).toArray(new JsonObject[0])) {
                if (client.equals(str(row, "userId"))) {
                    for (String key : row.keySet()) {
                        if (!key.equals("userId")) {
                            answer.add(key, row.get(key));
                        }
                    }
                }
            }
            JsonObject query = new JsonObject();
            synchronized (server.table(INSTRUCTIONS)) {
                String failed = failed(server, client, 252001);
                boolean alreadyTold = failed != null
                        && row(server, HEALTH_FAILURES_TOLD, "instructionId", failed) != null;
                if (alreadyTold || failed == null && answer.size() == 0
                        && server.table(INSTRUCTIONS).stream().noneMatch(row ->
                        client.equals(str(row, "receiverUserId")) && row.get("type").getAsInt() == 252001)) {
                    JsonObject family = FamilyEndpoints.familyOf(server, client);
                    JsonObject instruction = new JsonObject();
                    instruction.addProperty("type", 252001);
                    instruction.addProperty("familyId", family == null ? 0L : family.get("familyId").getAsLong());
                    instruction.addProperty("senderUserId", call.user());
                    InstructionEndpoints.send(server, client, instruction);
                    failed = null;
                } else if (failed != null) {
                    JsonObject told = new JsonObject();
                    told.addProperty("instructionId", failed);
                    server.table(HEALTH_FAILURES_TOLD).add(told);
                }
                query.addProperty("waiting", asked(server, client, 252001));
                query.addProperty("isInstructionSuccess", failed == null);
            }
            query.addProperty("delayMillis", 1000L);
            query.addProperty("isPollingTimeout", false);
            answer.add("queryLimitDetail", query);
            return answer;
        });
        // A member's phone asks what health data it shares with a guardian.
        server.route("POST", "/core/fitness/v1/client/list-fitness-subscribe", call -> {
            JsonObject share = share(server, call.user(), str(call.body(), "observerUserId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("subscribeContent", share == null || !share.has("fitnessSubscribe") ? 0
                    : share.get("fitnessSubscribe").getAsInt());
            return answer;
        });
        // A guardian's phone asks whether any member shares fall detection with it (fitnessSubscribe bit 0x20, the
        // fall tip of the home's share tips, within fitness sharing, subscribeContent bit 8).
        server.route("POST", "/core/fitness/v1/observer/is-share-fall-detect", call -> {
            for (JsonObject row : server.table(SHARES).toArray(new JsonObject[0])) {
                if (call.user().equals(str(row, "observerUserId")) && row.has("fitnessSubscribe")
                        && (row.get("subscribeContent").getAsInt() & 8) != 0
                        && (row.get("fitnessSubscribe").getAsInt() & 0x20) != 0) {
                    return true;
                }
            }
            return false;
        });
        server.route("POST", "/core/member/v1/observer/save-content-order", call -> {
            JsonObject saved = call.body().deepCopy();
            server.table(CONTENT_ORDERS).removeIf(row -> sameMember(row, saved));
            server.table(CONTENT_ORDERS).add(saved);
            return null;
        });
        server.route("POST", "/core/member/v1/observer/query-content-order", call -> {
            JsonObject query = call.body();
            for (JsonObject row : server.table(CONTENT_ORDERS)) {
                if (sameMember(row, query)) {
                    return row.get("contentOrder");
                }
            }
            return null;
        });
    }

    /** The member row of [userId] in [familyId] (status OK), or null. */
    private static JsonObject member(AppServer server, long familyId, String userId) {
        for (JsonObject row : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
            if (row.get("familyId").getAsLong() == familyId && userId.equals(str(row, "userId"))
                    && "OK".equalsIgnoreCase(str(row, "status"))) {
                return row;
            }
        }
        return null;
    }

    /** Whether [user]'s phone has an instruction of [type] it has not yet reported executed (6) or failed (7). */
    private static boolean asked(AppServer server, String user, int type) {
        for (JsonObject row : server.table(INSTRUCTIONS)) {
            if (user.equals(str(row, "receiverUserId")) && row.get("type").getAsInt() == type
                    && !reported(server, str(row, "instructionId"), "6", "7")) {
                return true;
            }
        }
        return false;
    }

    /** The latest instruction of [type] to [user]'s phone if the phone reported it failed (7), else null. */
    private static String failed(AppServer server, String user, int type) {
        String latest = null;
        for (JsonObject row : server.table(INSTRUCTIONS)) {
            if (user.equals(str(row, "receiverUserId")) && row.get("type").getAsInt() == type) {
                latest = str(row, "instructionId");
            }
        }
        return latest != null && reported(server, latest, "7") ? latest : null;
    }

    /** Whether a phone reported the instruction [id] in one of [statuses]. */
    private static boolean reported(AppServer server, String id, String... statuses) {
        for (JsonObject state : server.table(INSTRUCTION_STATES).toArray(new JsonObject[0])) {
            if (id.equals(str(state, "instructionId")) && Arrays.asList(statuses).contains(str(state, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** What [client] shares with [observer], or null. */
    private static JsonObject share(AppServer server, String client, String observer) {
        for (JsonObject row : server.table(SHARES).toArray(new JsonObject[0])) {
            if (client.equals(str(row, "clientUserId")) && observer.equals(str(row, "observerUserId"))) {
                return row;
            }
        }
        return null;
    }

    /** The family [user] manages, or the business error that refuses a manager's request. */
    private static JsonObject managed(AppServer server, String user) {
        JsonObject family = FamilyEndpoints.familyOf(server, user);
        if (family == null) {
            throw new AppServer.BizError(6001002, "in no family");
        }
        if (!user.equals(str(family, "managerUserId"))) {
            throw new AppServer.BizError(6001003, "not the manager");
        }
        return family;
    }

    private static JsonObject row(AppServer server, String table, String key, String value) {
        for (JsonObject row : server.table(table).toArray(new JsonObject[0])) {
            if (value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static boolean sameMember(JsonObject row, JsonObject other) {
        return String.valueOf(row.get("familyId")).equals(String.valueOf(other.get("familyId")))
                && String.valueOf(row.get("clientUserId")).equals(String.valueOf(other.get("clientUserId")));
    }
}
