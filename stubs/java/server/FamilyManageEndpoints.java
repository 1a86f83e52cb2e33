// Stand-in for the app server's family management endpoints (part of the app-server stand-in, see AppServer), on the
// families and members that FamilyEndpoints keeps: the manager renames the family (a name is checked first: an empty
// one is refused, 2001007) or dissolves it; a child asks to leave (a "QUIT" message in the manager's list, table
// "family_messages") and the manager lets it go or keeps it; an adult leaves with a verification ticket (one that
// VerifyEndpoints issued to that account for the body's businessId and appId, used up by the leave); the real-name
// details a user gives (table "real_names", the age worked out from the ID number's birth date; none given: 2005004);
// the guardianships of the caller's family (each child member with a guardianUserId). Each change goes to the other
// members' phones as an instruction (InstructionEndpoints): 174004 family dissolved, 171205 a child asks to leave,
// 174010 the request was let through, 171206 kept, 171003 a member left; their senderData is {userId, userName,
// familyId, familyName}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

public final class FamilyManageEndpoints implements AppServer.Module {
    public static final String MESSAGES = "family_messages";
    public static final String REAL_NAMES = "real_names";

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/family-group/v1/manager/audit-family-name", call -> {
            if (str(call.body(), "familyName").trim().isEmpty()) {
                throw new AppServer.BizError(2001007, "family name not allowed");
            }
            managed(server, call);
            return null;
        });
        server.route("POST", "/core/family-group/v1/manager/update-family-name", call -> {
            String name = str(call.body(), "familyName").trim();
            if (name.isEmpty()) {
                throw new AppServer.BizError(2001007, "family name not allowed");
            }
            managed(server, call).addProperty("familyName", name);
            return true;
        });
        server.route("POST", "/core/family-group/v1/manager/dissolve-family", call -> {
            JsonObject family = managed(server, call);
            long familyId = family.get("familyId").getAsLong();
            tell(server, family, call.user(), 174004, true);
            server.table(FamilyEndpoints.MEMBERS).removeIf(row -> row.get("familyId").getAsLong() == familyId);
            server.table(FamilyEndpoints.FAMILIES).remove(family);
            server.table(MESSAGES).removeIf(row -> row.get("familyId").getAsLong() == familyId);
            return true;
        });
        server.route("POST", "/core/family-group/v2/member/child/quit-family", call -> {
            JsonObject family = own(server, call);
            JsonObject message = new JsonObject();
            message.addProperty("familyId", family.get("familyId").getAsLong());
            message.addProperty("messageId", "M" + server.nextId());
            message.addProperty("messageType", "QUIT");
            message.addProperty("memberId", call.user());
            message.addProperty("memberName", nameOf(server, call.user()));
            server.table(MESSAGES).add(message);
            InstructionEndpoints.send(server, str(family, "managerUserId"), instruction(server, family, call.user(), 171205));
            return null;
        });
        server.route("POST", "/core/family-group/v1/manager/message-list", call -> {
            long familyId = managed(server, call).get("familyId").getAsLong();
            JsonArray list = new JsonArray();
            for (JsonObject message : server.table(MESSAGES).toArray(new JsonObject[0])) {
                if (message.get("familyId").getAsLong() == familyId) {
                    list.add(message.deepCopy());
                }
            }
            return list;
        });
        server.route("POST", "/core/family-group/v1/manager/pass-quit", call -> {
            JsonObject family = managed(server, call);
            String member = str(answer(server, call), "memberId");
            InstructionEndpoints.send(server, member, instruction(server, family, call.user(), 174010));
            leave(server, family, member);
            return null;
        });
        server.route("POST", "/core/family-group/v1/manager/reject-quit", call -> {
            JsonObject family = managed(server, call);
            String member = str(answer(server, call), "memberId");
            InstructionEndpoints.send(server, member, instruction(server, family, call.user(), 171206));
            return null;
        });
        server.route("POST", "/core/family-group/v1/member/adult/quit-family", call -> {
            JsonObject family = own(server, call);
            JsonObject body = call.body();
            // The ticket the verification service issued to this account for this business and app, used up once.
            if (!server.table(VerifyEndpoints.TICKETS).removeIf(row -> str(row, "ticket").equals(str(body, "validateTicket"))
                    && !str(row, "ticket").isEmpty() && str(row, "userToken").equals(call.user())
                    && str(row, "businessId").equals(str(body, "businessId")) && str(row, "appId").equals(str(body, "appId")))) {
                throw new AppServer.BizError(2005004, "not verified");
            }
            leave(server, family, call.user());
            return null;
        });
        server.route("POST", "/core/family-group/v1/user/real-name-verify", call -> {
            JsonObject row = call.body().deepCopy();
            row.addProperty("userId", call.user());
            server.table(REAL_NAMES).removeIf(old -> call.user().equals(str(old, "userId")));
            server.table(REAL_NAMES).add(row);
            return true;
        });
        server.route("POST", "/core/family-group/v1/member/real-name-info", call -> {
            for (JsonObject row : server.table(REAL_NAMES).toArray(new JsonObject[0])) {
                if (call.user().equals(str(row, "userId"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("age", age(str(row, "userIdNumber")));
                    return info;
                }
            }
            throw new AppServer.BizError(2005004, "no real name given");
        });
        server.route("POST", "/core/family-group/v2/home-page/check-guardian-valid", call -> {
            JsonArray list = new JsonArray();
            JsonObject family = FamilyEndpoints.familyOf(server, call.user());
            if (family != null) {
                long familyId = family.get("familyId").getAsLong();
                for (JsonObject member : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
                    String guardian = str(member, "guardianUserId");
                    if (member.get("familyId").getAsLong() == familyId && "CHILD".equals(str(member, "classifyByAge"))
                            && !guardian.isEmpty()) {
                        JsonObject valid = new JsonObject();
                        valid.addProperty("guardianUserId", guardian);
                        valid.addProperty("guardianUsername", nameOf(server, guardian));
                        valid.addProperty("observerUserId", guardian);
                        valid.addProperty("observerUsername", nameOf(server, guardian));
                        valid.addProperty("clientUserId", str(member, "userId"));
                        valid.addProperty("clientUsername", str(member, "userName"));
                        list.add(valid);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("validDetailList", list);
            return data;
        });
    }

    /** The family of the request's familyId, which the caller manages. */
    private static JsonObject managed(AppServer server, AppServer.Call call) {
        JsonObject family = own(server, call);
        if (!call.user().equals(str(family, "managerUserId"))) {
            throw new AppServer.BizError(6001003, "not the manager");
        }
        return family;
    }

    /** The family of the request's familyId, which the caller is a member of. */
    private static JsonObject own(AppServer server, AppServer.Call call) {
        JsonObject family = FamilyEndpoints.familyOf(server, call.user());
        if (family == null || !call.body().has("familyId") || call.body().get("familyId").isJsonNull()
                || family.get("familyId").getAsLong() != call.body().get("familyId").getAsLong()) {
            throw new AppServer.BizError(6001002, "not in this family");
        }
        return family;
    }

    /** Takes the manager's answer to a message out of the list; returns the message. */
    private static JsonObject answer(AppServer server, AppServer.Call call) {
        String id = str(call.body(), "messageId");
        for (JsonObject message : server.table(MESSAGES).toArray(new JsonObject[0])) {
            if (id.equals(str(message, "messageId"))) {
                server.table(MESSAGES).remove(message);
                return message;
            }
        }
        throw new AppServer.BizError(6001013, "no such message");
    }

    /** [member] leaves [family]; the others are told (171003). */
    private static void leave(AppServer server, JsonObject family, String member) {
        long familyId = family.get("familyId").getAsLong();
        tell(server, family, member, 171003, false);
        server.table(FamilyEndpoints.MEMBERS).removeIf(row -> row.get("familyId").getAsLong() == familyId
                && member.equals(str(row, "userId")));
    }

    /** Sends instruction [type] about [sender] to the family's other members. */
    private static void tell(AppServer server, JsonObject family, String sender, int type, boolean all) {
        long familyId = family.get("familyId").getAsLong();
        for (JsonObject member : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
            String user = str(member, "userId");
            if (member.get("familyId").getAsLong() == familyId && !user.equals(sender)
                    && (all || "OK".equals(str(member, "status")))) {
                InstructionEndpoints.send(server, user, instruction(server, family, sender, type));
            }
        }
    }

    private static JsonObject instruction(AppServer server, JsonObject family, String sender, int type) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", sender);
        data.addProperty("userName", nameOf(server, sender));
        data.addProperty("familyId", family.get("familyId").getAsLong());
        data.addProperty("familyName", str(family, "familyName"));
        JsonObject instruction = new JsonObject();
        instruction.addProperty("type", type);
        instruction.addProperty("familyId", family.get("familyId").getAsLong());
        instruction.addProperty("senderUserId", sender);
        instruction.addProperty("senderUsername", nameOf(server, sender));
        instruction.addProperty("senderData", data.toString());
        return instruction;
    }

    private static String nameOf(AppServer server, String userId) {
        for (JsonObject member : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
            if (userId.equals(str(member, "userId")) && !str(member, "userName").isEmpty()) {
                return str(member, "userName");
            }
        }
        for (JsonObject account : server.table(FamilyEndpoints.ACCOUNTS).toArray(new JsonObject[0])) {
            if (userId.equals(str(account, "userId"))) {
                return str(account, "userName");
            }
        }
        return "";
    }

    /** The age of the holder of an 18-digit ID number (its birth date is digits 7-14); 0 when it holds none. */
    private static int age(String idNumber) {
        try {
            LocalDate born = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException notADate) {
            return 0;
        }
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
