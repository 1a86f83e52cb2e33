// Stand-in for the app server's family-group endpoints (part of the app-server stand-in, see AppServer): creating a
// family, its member list, and the three ways in (an invitation to a phone number or account, the manager's QR code,
// a shared invite link), with the invitee's answers, and a member leaving. State is kept in memory: families, members
// (a member row per user and family; an invited phone number that has not answered is listed with status "INVITING"),
// invitations, QR codes and links. A signed-in user in no family gets no member-list data. The accounts (user id,
// name, phone) are the account system's: a test registers them with account(...). Business codes as the app's screens
// read them: 6001004 already in another family, 6001006 already in this one, 6001013 code or link not valid, 6001002
// family gone, 6001003 not the manager, 2001020 no account for the phone number.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class FamilyEndpoints implements AppServer.Module {
    public static final String ACCOUNTS = "family_accounts";
    public static final String FAMILIES = "families";
    public static final String MEMBERS = "family_members";
    public static final String INVITES = "family_invites";
    public static final String CODES = "family_invite_codes";

    /** Registers an account of the account system (the server knows a user's name and phone number from it). */
    public static void account(AppServer server, String userId, String name, String mobile) {
        JsonObject account = new JsonObject();
        account.addProperty("userId", userId);
        account.addProperty("userName", name);
        account.addProperty("mobile", mobile);
        server.table(ACCOUNTS).removeIf(row -> userId.equals(str(row, "userId")));
        server.table(ACCOUNTS).add(account);
    }

    /** The family the user is a member of (status OK), or null. */
    public static JsonObject familyOf(AppServer server, String userId) {
        for (JsonObject member : server.table(MEMBERS)) {
            if (userId.equals(str(member, "userId")) && "OK".equals(str(member, "status"))) {
                return family(server, member.get("familyId").getAsLong());
            }
        }
        return null;
    }

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/family-group/v1/create-family", call -> {
            String user = call.user();
            if (familyOf(server, user) != null) {
                throw new AppServer.BizError(6001004, "already in a family");
            }
            JsonObject family = new JsonObject();
            long familyId = server.nextId();
            family.addProperty("familyId", familyId);
            family.addProperty("familyName", str(call.body(), "familyName"));
            family.addProperty("familyCountry", "CN");
            family.addProperty("creatorUserId", user);
            family.addProperty("managerUserId", user);
            server.table(FAMILIES).add(family);
            join(server, familyId, user, true);
            return true;
        });
        server.route("POST", "/core/family-group/v1/list-member", call -> {
            JsonObject family = familyOf(server, call.user());
            if (family == null) {
                // Signed in but in no family: no data (the sign-in screen then offers to create or join one).
                return null;
            }
            long familyId = family.get("familyId").getAsLong();
            JsonObject data = family.deepCopy();
            data.remove("managerUserId");
            JsonArray list = new JsonArray();
            for (JsonObject member : server.table(MEMBERS)) {
                if (member.get("familyId").getAsLong() == familyId) {
                    JsonObject row = member.deepCopy();
                    row.addProperty("familyId", String.valueOf(familyId));
                    row.addProperty("isSelf", call.user().equals(str(member, "userId")));
                    list.add(row);
                }
            }
            data.add("memberList", list);
            return data;
        });
        server.route("POST", "/core/family-group/v1/manager/build-qrcode", call -> {
            JsonObject family = managedFamily(server, call);
            // The code's link is the service's fixed web address (the app reads only its id), not this server's address
            // with its port of the day: the code drawn from it, and whether a picture of it reads, is the same on every run.
            return link(server, family, "qrcode", "qrCodeLink", "https://melrelio.example/family-guard/join?id=");
        });
        server.route("POST", "/core/family-group/v1/manager/gen-invite-link", call -> {
            JsonObject family = managedFamily(server, call);
            JsonObject link = link(server, family, "link", "inviteLink", server.url() + "/melrelio/invite?id=");
            link.addProperty("validSeconds", 86400L);
            return link;
        });
        server.route("POST", "/core/family-group/v1/manager/send-invite", call -> {
            String user = call.user();
            JsonObject family = familyOf(server, user);
            if (family == null || !user.equals(str(family, "managerUserId"))) {
                throw new AppServer.BizError(6001003, "not the manager");
            }
            String mobile = str(call.body(), "mobile");
            JsonObject invitee = null;
            for (JsonObject account : server.table(ACCOUNTS)) {
                if (mobile.equals(str(account, "mobile"))) {
                    invitee = account;
                }
            }
            if (invitee == null) {
                throw new AppServer.BizError(2001020, "no account for this number");
            }
            long familyId = family.get("familyId").getAsLong();
            String inviteeId = str(invitee, "userId");
            invite(server, familyId, inviteeId, user, "sms");
            JsonObject pending = member(familyId, inviteeId, false, "INVITING");
            pending.addProperty("userName", str(invitee, "userName"));
            server.table(MEMBERS).removeIf(row -> sameMember(row, familyId, inviteeId));
            server.table(MEMBERS).add(pending);
            return null;
        });
        server.route("POST", "/core/family-group/v2/member/invite-list", call -> {
            String user = call.user();
            JsonArray list = new JsonArray();
            for (JsonObject invite : server.table(INVITES)) {
                if (user.equals(str(invite, "userId")) && family(server, invite.get("familyId").getAsLong()) != null) {
                    JsonObject inviter = accountOf(server, str(invite, "inviterUserId"));
                    JsonObject row = new JsonObject();
                    row.addProperty("familyId", invite.get("familyId").getAsLong());
                    row.addProperty("isHasFamily", String.valueOf(familyOf(server, user) != null));
                    row.addProperty("userId", str(invite, "inviterUserId"));
                    row.addProperty("userName", inviter == null ? "" : str(inviter, "userName"));
                    row.addProperty("accountName", inviter == null ? "" : str(inviter, "mobile"));
                    row.addProperty("inviteChannel", str(invite, "channel"));
                    list.add(row);
                }
            }
            return list;
        });
        server.route("POST", "/core/family-group/v1/member/accept-invite", call -> {
            long familyId = call.body().get("familyId").getAsLong();
            JsonObject invite = inviteOf(server, familyId, call.user());
            if (invite == null) {
                throw new AppServer.BizError(6001013, "no such invitation");
            }
            return accept(server, familyId, call.user());
        });
        server.route("POST", "/core/family-group/v1/member/ignore-invite", call -> {
            long familyId = call.body().get("familyId").getAsLong();
            return refuse(server, familyId, call.user());
        });
        server.route("POST", "/core/family-group/v1/member/ignore-sms-invite", call -> {
            long familyId = call.body().get("familyId").getAsLong();
            return refuse(server, familyId, call.user());
        });
        server.route("POST", "/core/family-group/v1/member/validate-qrcode", call -> {
            JsonObject code = code(server, str(call.body(), "qrCodeId"), "qrcode");
            JsonObject family = validate(server, code, call.user());
            invite(server, family.get("familyId").getAsLong(), call.user(), str(family, "managerUserId"), "qrcode");
            return validation(server, family);
        });
        server.route("POST", "/core/family-group/v1/member/validate-invite-link", call -> {
            JsonObject code = code(server, str(call.body(), "linkId"), "link");
            JsonObject family = code == null ? null : family(server, code.get("familyId").getAsLong());
            try {
                family = validate(server, code, call.user());
            } catch (AppServer.BizError error) {
                // The invite sheet shows the manager's name and photo beside the reason.
                return new AppServer.Coded(error.code, family == null ? null : linkValidation(server, family, code));
            }
            return linkValidation(server, family, code);
        });
        server.route("POST", "/core/member/v1/logout", call -> {
            long familyId = call.body().get("familyId").getAsLong();
            String user = call.user();
            boolean member = server.table(MEMBERS).removeIf(
                    row -> sameMember(row, familyId, user) && "OK".equals(str(row, "status")));
            if (!member) {
                throw new AppServer.BizError(6001002, "not in this family");
            }
            return null;
        });
        server.route("POST", "/core/family-group/v1/member/accept-link-invite", call -> {
            JsonObject body = call.body();
            long familyId = body.get("familyId").getAsLong();
            JsonObject code = code(server, str(body, "inviteId"), "link");
            if (code == null || code.get("familyId").getAsLong() != familyId) {
                throw new AppServer.BizError(6001013, "link not valid");
            }
            validate(server, code, call.user());
            return accept(server, familyId, call.user());
        });
    }

    private static JsonObject managedFamily(AppServer server, AppServer.Call call) {
        JsonObject family = family(server, call.body().get("familyId").getAsLong());
        if (family == null) {
            throw new AppServer.BizError(6001002, "no such family");
        }
        if (!call.user().equals(str(family, "managerUserId"))) {
            throw new AppServer.BizError(6001003, "not the manager");
        }
        return family;
    }

    private static JsonObject link(AppServer server, JsonObject family, String kind, String field, String prefix) {
        String id = kind.toUpperCase() + server.nextId();
        JsonObject code = new JsonObject();
        code.addProperty("id", id);
        code.addProperty("kind", kind);
        code.addProperty("familyId", family.get("familyId").getAsLong());
        code.addProperty("expires", System.currentTimeMillis() + 86_400_000L);
        server.table(CODES).add(code);
        JsonObject answer = new JsonObject();
        answer.addProperty(field, prefix + id);
        return answer;
    }

    private static JsonObject code(AppServer server, String id, String kind) {
        for (JsonObject code : server.table(CODES)) {
            if (str(code, "id").equals(id) && kind.equals(str(code, "kind"))) {
                return code;
            }
        }
        return null;
    }

    /** The family a code or link leads the user into, or the business error that keeps the user out. */
    private static JsonObject validate(AppServer server, JsonObject code, String user) {
        if (code == null || code.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new AppServer.BizError(6001013, "code not valid");
        }
        JsonObject family = family(server, code.get("familyId").getAsLong());
        if (family == null) {
            throw new AppServer.BizError(6001002, "family gone");
        }
        JsonObject own = familyOf(server, user);
        if (own != null) {
            throw own.get("familyId").getAsLong() == family.get("familyId").getAsLong()
                    ? new AppServer.BizError(6001006, "already in this family")
                    : new AppServer.BizError(6001004, "already in another family");
        }
        return family;
    }

    private static JsonObject validation(AppServer server, JsonObject family) {
        JsonObject manager = accountOf(server, str(family, "managerUserId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("familyId", family.get("familyId").getAsLong());
        answer.addProperty("familyName", str(family, "familyName"));
        answer.addProperty("managerUserId", str(family, "managerUserId"));
        answer.addProperty("managerUserName", manager == null ? "" : str(manager, "userName"));
        answer.addProperty("managerAvatar", "");
        return answer;
    }

    private static JsonObject linkValidation(AppServer server, JsonObject family, JsonObject code) {
        JsonObject answer = validation(server, family);
        long left = (code.get("expires").getAsLong() - System.currentTimeMillis()) / 1000L;
        answer.addProperty("linkLeftSeconds", String.valueOf(Math.max(left, 0L)));
        return answer;
    }

    private static boolean accept(AppServer server, long familyId, String user) {
        if (family(server, familyId) == null) {
            throw new AppServer.BizError(6001002, "family gone");
        }
        JsonObject own = familyOf(server, user);
        if (own != null) {
            throw own.get("familyId").getAsLong() == familyId
                    ? new AppServer.BizError(6001006, "already in this family")
                    : new AppServer.BizError(6001004, "already in another family");
        }
        join(server, familyId, user, false);
        // In a family now: the other invitations lapse.
        server.table(INVITES).removeIf(row -> user.equals(str(row, "userId")));
        server.table(MEMBERS).removeIf(row -> user.equals(str(row, "userId")) && "INVITING".equals(str(row, "status")));
        return true;
    }

    private static boolean refuse(AppServer server, long familyId, String user) {
        boolean removed = server.table(INVITES).removeIf(
                row -> row.get("familyId").getAsLong() == familyId && user.equals(str(row, "userId")));
        server.table(MEMBERS).removeIf(row -> sameMember(row, familyId, user) && "INVITING".equals(str(row, "status")));
        return removed;
    }

    private static void join(AppServer server, long familyId, String user, boolean manager) {
        JsonObject member = member(familyId, user, manager, "OK");
        JsonObject account = accountOf(server, user);
        if (account != null) {
            member.addProperty("userName", str(account, "userName"));
            member.addProperty("accountName", str(account, "mobile"));
        }
        server.table(MEMBERS).removeIf(row -> sameMember(row, familyId, user));
        server.table(MEMBERS).add(member);
    }

    private static JsonObject member(long familyId, String user, boolean manager, String status) {
        JsonObject member = new JsonObject();
        member.addProperty("familyId", familyId);
        member.addProperty("userId", user);
        member.addProperty("isManager", manager);
        member.addProperty("role", manager ? 1 : 0);
        member.addProperty("classifyByAge", "ADULT");
        member.addProperty("status", status);
        return member;
    }

    private static void invite(AppServer server, long familyId, String user, String inviter, String channel) {
        server.table(INVITES).removeIf(row -> row.get("familyId").getAsLong() == familyId
                && user.equals(str(row, "userId")));
        JsonObject invite = new JsonObject();
        invite.addProperty("familyId", familyId);
        invite.addProperty("userId", user);
        invite.addProperty("inviterUserId", inviter);
        invite.addProperty("channel", channel);
        server.table(INVITES).add(invite);
    }

    private static JsonObject inviteOf(AppServer server, long familyId, String user) {
        for (JsonObject invite : server.table(INVITES)) {
            if (invite.get("familyId").getAsLong() == familyId && user.equals(str(invite, "userId"))) {
                return invite;
            }
        }
        return null;
    }

    private static JsonObject family(AppServer server, long familyId) {
        for (JsonObject family : server.table(FAMILIES)) {
            if (family.get("familyId").getAsLong() == familyId) {
                return family;
            }
        }
        return null;
    }

    private static JsonObject accountOf(AppServer server, String userId) {
        for (JsonObject account : server.table(ACCOUNTS)) {
            if (str(account, "userId").equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private static boolean sameMember(JsonObject row, long familyId, String user) {
        return row.get("familyId").getAsLong() == familyId && user.equals(str(row, "userId"));
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
