// Stand-in for the app server's sign-in and home-page endpoints (part of the app-server stand-in, see AppServer):
// signing in with the account token (the phone's details, as the app sends them, are kept per user in the table
// "member_logins"; no token is refused as an expired one, 2004002; a sign-in ends the abnormal states the user's phone
// reported, AbnormalEndpoints), and the home page's family: the caller's family and its members as FamilyEndpoints
// keeps them, each with the brand of the phone it last signed in from. A user in no family gets no data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class SignInEndpoints implements AppServer.Module {
    /** The phone each user last signed in from ({userId, brand, pushRegId, vaId, osVersion, appVersion, ...}). */
    public static final String LOGINS = "member_logins";

    @Override
    public void install(AppServer server) {
        server.route("POST", "/core/member/v1/login", call -> {
            String user = call.user();
            if (user.isEmpty()) {
                throw new AppServer.BizError(2004002, "no account token");
            }
            JsonObject phone = call.body().deepCopy();
            phone.addProperty("userId", user);
            server.table(LOGINS).removeIf(row -> user.equals(str(row, "userId")));
            server.table(LOGINS).add(phone);
            server.table(AbnormalEndpoints.STATES).removeIf(row -> user.equals(str(row, "userId")));
            JsonObject data = new JsonObject();
            data.addProperty("userId", user);
            data.addProperty("serverDateTime", String.valueOf(System.currentTimeMillis()));
            data.addProperty("securityHomeUrl", server.url() + "/security/home?userId=" + user);
            data.addProperty("securityAllUrl", server.url() + "/security/all?userId=" + user);
            return data;
        });
        server.route("POST", "/core/family-group/v4/home-page/list-info", call -> {
            JsonObject family = FamilyEndpoints.familyOf(server, call.user());
            if (family == null) {
                return null;
            }
            long familyId = family.get("familyId").getAsLong();
            JsonObject data = family.deepCopy();
            data.remove("managerUserId");
            JsonArray list = new JsonArray();
            for (JsonObject member : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
                if (member.get("familyId").getAsLong() == familyId) {
                    JsonObject row = member.deepCopy();
                    row.remove("familyId");
                    row.addProperty("isLoginUser", call.user().equals(str(member, "userId")));
                    row.addProperty("brand", brandOf(server, str(member, "userId")));
                    list.add(row);
                }
            }
            data.add("memberList", list);
            return data;
        });
    }

    private static String brandOf(AppServer server, String userId) {
        for (JsonObject login : server.table(LOGINS).toArray(new JsonObject[0])) {
            if (userId.equals(str(login, "userId"))) {
                return str(login, "brand");
            }
        }
        return "";
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
